/*
 * Replacement for the media player library's AbsTransport (net.sourceforge.servestream, which no
 * registry serves): a way of reaching a stream.
 */
package net.sourceforge.servestream.transport;

import android.net.Uri;

import java.io.IOException;

import net.sourceforge.servestream.bean.UriBean;

public abstract class AbsTransport {
	protected UriBean uri;

	public void setUri(UriBean uri) {
		this.uri = uri;
	}

	public abstract UriBean createUri(Uri uri);

	public abstract void connect() throws IOException;

	/** The content type the server reported, null when unknown. */
	public abstract String getContentType();

	public abstract void close();

	public abstract boolean shouldSave();
}
