/*
 * Replacement for the media player library's TransportFactory (net.sourceforge.servestream, which
 * no registry serves): parses stream URLs and picks their transport.
 */
package net.sourceforge.servestream.transport;

import android.net.Uri;

import net.sourceforge.servestream.bean.UriBean;
import net.sourceforge.servestream.dbutils.StreamDatabase;

public class TransportFactory {

	/** The URL as a Uri, or null when it is not an http or https URL with a host. */
	public static Uri getUri(String input) {
		if (input == null) {
			return null;
		}
		Uri uri = Uri.parse(input.trim());
		String host = uri.getHost();
		if (getTransport(uri.getScheme()) == null || host == null || host.length() == 0) {
			return null;
		}
		return uri;
	}

	/** The transport for the scheme, null when none handles it. */
	public static AbsTransport getTransport(String scheme) {
		if ("http".equals(scheme) || "https".equals(scheme)) {
			return new HTTP();
		}
		return null;
	}

	public static UriBean findUri(StreamDatabase streamdb, Uri uri) {
		return streamdb.findUri(uri);
	}
}
