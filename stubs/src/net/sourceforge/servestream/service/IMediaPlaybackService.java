/*
 * Replacement for the media player library's IMediaPlaybackService (net.sourceforge.servestream,
 * which no registry serves): MediaPlaybackService's interface, bound within the app's process.
 */
package net.sourceforge.servestream.service;

import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMediaPlaybackService extends IInterface {

	public static abstract class Stub extends Binder implements IMediaPlaybackService {
		private static final String DESCRIPTOR = "net.sourceforge.servestream.service.IMediaPlaybackService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMediaPlaybackService asInterface(IBinder obj) {
			return obj == null ? null : (IMediaPlaybackService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	/** Replaces the queue with these stream ids and plays the one at position. */
	public void open(long[] list, int position) throws RemoteException;

	/** Adds stream ids to the end of the queue. */
	public void enqueue(long[] list) throws RemoteException;

	public boolean isPlaying() throws RemoteException;

	public long getAudioId() throws RemoteException;

	public String getPath() throws RemoteException;

	public void stop() throws RemoteException;

	public MediaPlayer getMediaPlayer() throws RemoteException;

	/** Loads the current stream into the player again, starting it when prepared if start is true. */
	public void setDataSource(boolean start) throws RemoteException;

	public boolean isStreaming() throws RemoteException;

	public boolean isCompleteFileAvailable() throws RemoteException;

	public long getCompleteFileDuration() throws RemoteException;

	public long position() throws RemoteException;

	public long duration() throws RemoteException;

	public String getTrackNumber() throws RemoteException;

	public String getTrackName() throws RemoteException;

	public String getMediaUri() throws RemoteException;

	public String getArtistName() throws RemoteException;

	public String getAlbumName() throws RemoteException;
}
