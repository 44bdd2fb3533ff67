/*
 * Replacement for the media player library's DetermineActionTask (net.sourceforge.servestream,
 * which no registry serves): connects to a stream and tells whether to play it, browse it (an
 * HTML page) or give up.
 */
package net.sourceforge.servestream.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import net.sourceforge.servestream.bean.UriBean;
import net.sourceforge.servestream.transport.AbsTransport;
import net.sourceforge.servestream.transport.TransportFactory;

public class DetermineActionTask extends AsyncTask<Void, Void, String> {
	public static final String PLAY = "play";
	public static final String BROWSE = "browse";
	public static final String UNDETERMINED = "undetermined";

	private final UriBean mUri;
	private final MusicRetrieverPreparedListener mListener;

	public interface MusicRetrieverPreparedListener {
		public void onMusicRetrieverPrepared(String action, UriBean uri, long[] list);
	}

	public DetermineActionTask(Context context, UriBean uri, MusicRetrieverPreparedListener listener) {
		mUri = uri;
		mListener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		AbsTransport transport = TransportFactory.getTransport(mUri.getProtocol());
		transport.setUri(mUri);
		try {
			transport.connect();
			String contentType = transport.getContentType();
			if (contentType == null) {
				return UNDETERMINED;
			}
			return contentType.contains("text/html") ? BROWSE : PLAY;
		} catch (IOException e) {
			return UNDETERMINED;
		} finally {
			transport.close();
		}
	}

	/** Answers with the stream's id, which MediaPlaybackService plays from. */
	@Override
	protected void onPostExecute(String action) {
		mListener.onMusicRetrieverPrepared(action, mUri, new long[] { mUri.getId() });
	}
}
