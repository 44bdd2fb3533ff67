/*
 * Replacement for the media player library's HTTP transport (net.sourceforge.servestream, which
 * no registry serves): connects to an http or https stream and reads its response headers.
 */
package net.sourceforge.servestream.transport;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.sourceforge.servestream.bean.UriBean;
import net.sourceforge.servestream.utils.URLUtils;

public class HTTP extends AbsTransport {
	private HttpURLConnection connection;

	@Override
	public UriBean createUri(Uri uri) {
		return new UriBean(uri.getScheme(), uri.toString());
	}

	/** Throws IOException when the server can't be reached or answers with an error status. */
	@Override
	public void connect() throws IOException {
		connection = (HttpURLConnection) new URL(URLUtils.encodeURL(uri.getUri())).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		int status = connection.getResponseCode();
		if (status >= 400) {
			throw new IOException("HTTP " + status + " for " + uri.getUri());
		}
	}

	@Override
	public String getContentType() {
		return connection == null ? null : connection.getContentType();
	}

	@Override
	public void close() {
		if (connection != null) {
			connection.disconnect();
		}
	}

	@Override
	public boolean shouldSave() {
		return true;
	}
}
