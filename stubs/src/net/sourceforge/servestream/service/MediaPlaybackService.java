/*
 * Replacement for the media player library's MediaPlaybackService (net.sourceforge.servestream,
 * which no registry serves): plays the saved streams it is handed by id with MediaPlayer, obeys
 * the "play" and "stop" commands, reads what plays from the stream's ICY title, and broadcasts its
 * state changes.
 */
package net.sourceforge.servestream.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

import net.sourceforge.servestream.bean.UriBean;
import net.sourceforge.servestream.dbutils.StreamDatabase;
import net.sourceforge.servestream.utils.URLUtils;

public class MediaPlaybackService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
	public static final String PLAYSTATE_CHANGED = "net.sourceforge.servestream.playstatechanged";
	public static final String META_CHANGED = "net.sourceforge.servestream.metachanged";
	public static final String START_DIALOG = "net.sourceforge.servestream.startdialog";
	public static final String STOP_DIALOG = "net.sourceforge.servestream.stopdialog";

	private StreamDatabase mStreamdb;
	private MediaPlayer mPlayer;
	private long[] mPlayList = new long[0];
	private int mPlayPos = -1;
	private String mPath;
	private String mTrackName;
	private boolean mStartWhenPrepared;
	private final Handler mHandler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		mStreamdb = new StreamDatabase(this);
	}

	/** Takes the command from the "command" extra, else from the action. */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String cmd = intent.getStringExtra("command");
			if (cmd == null) {
				cmd = intent.getAction();
			}
			if ("play".equals(cmd)) {
				if (!isPlaying()) {
					prepare(true);
				}
			} else if ("stop".equals(cmd)) {
				stop();
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		release();
		mStreamdb.close();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private void openCurrent() {
		UriBean bean = mStreamdb.findUri(mPlayList[mPlayPos]);
		mPath = bean == null ? null : bean.getUri();
		mTrackName = null;
		notifyChange(META_CHANGED);
		prepare(true);
	}

	/** Loads the current stream into a new player; the path stays for a later "play". */
	private void prepare(boolean start) {
		release();
		if (mPath == null) {
			return;
		}
		mStartWhenPrepared = start;
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnCompletionListener(this);
		try {
			mPlayer.setDataSource(URLUtils.encodeURL(mPath));
			mPlayer.prepareAsync();
			notifyChange(START_DIALOG);
		} catch (Exception e) {
			Log.e("MediaPlaybackService", "can't open " + mPath, e);
			release();
			notifyChange(PLAYSTATE_CHANGED);
		}
	}

	public void onPrepared(MediaPlayer mp) {
		notifyChange(STOP_DIALOG);
		if (mStartWhenPrepared) {
			mp.start();
		}
		notifyChange(PLAYSTATE_CHANGED);
		notifyChange(META_CHANGED);
		readTrackName(mPath);
	}

	/**
	 * Reads the stream's ICY title off the main thread and broadcasts it, read as UTF-8 from the
	 * ISO-8859-1 chars that IcyStreamMeta keeps, if the service still holds that stream.
	 */
	private void readTrackName(final String path) {
		new Thread() {
			@Override
			public void run() {
				try {
					IcyStreamMeta meta = new IcyStreamMeta();
					meta.setStreamUrl(new URL(URLUtils.encodeURL(path)));
					final String title = new String(meta.getStreamTitle().getBytes("ISO-8859-1"), "UTF-8");
					mHandler.post(new Runnable() {
						public void run() {
							if (path.equals(mPath)) {
								mTrackName = title;
								notifyChange(META_CHANGED);
							}
						}
					});
				} catch (IOException e) {
					Log.e("MediaPlaybackService", "can't read the title of " + path, e);
				}
			}
		}.start();
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("MediaPlaybackService", "error " + what + " " + extra + " playing " + mPath);
		notifyChange(STOP_DIALOG);
		release();
		notifyChange(PLAYSTATE_CHANGED);
		return true;
	}

	public void onCompletion(MediaPlayer mp) {
		notifyChange(PLAYSTATE_CHANGED);
	}

	private void stop() {
		release();
		notifyChange(PLAYSTATE_CHANGED);
	}

	private void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	private boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	private void notifyChange(String what) {
		sendBroadcast(new Intent(what));
	}

	private final IMediaPlaybackService.Stub mBinder = new IMediaPlaybackService.Stub() {
		public void open(long[] list, int position) {
			mPlayList = list.clone();
			mPlayPos = position;
			openCurrent();
		}

		public void enqueue(long[] list) {
			int oldLength = mPlayList.length;
			mPlayList = Arrays.copyOf(mPlayList, oldLength + list.length);
			System.arraycopy(list, 0, mPlayList, oldLength, list.length);
			if (mPlayPos < 0 && mPlayList.length > 0) {
				mPlayPos = 0;
				openCurrent();
			}
		}

		public boolean isPlaying() {
			return MediaPlaybackService.this.isPlaying();
		}

		public long getAudioId() {
			return mPlayPos < 0 ? -1 : mPlayList[mPlayPos];
		}

		public String getPath() {
			return mPath;
		}

		public void stop() {
			MediaPlaybackService.this.stop();
		}

		public MediaPlayer getMediaPlayer() {
			return mPlayer;
		}

		public void setDataSource(boolean start) {
			prepare(start);
		}

		/** Every path it plays is an http or https stream. */
		public boolean isStreaming() {
			return mPath != null;
		}

		public boolean isCompleteFileAvailable() {
			return false;
		}

		public long getCompleteFileDuration() {
			return 0;
		}

		public long position() {
			return isPlaying() ? mPlayer.getCurrentPosition() : -1;
		}

		/** A live stream has no duration. */
		public long duration() {
			return -1;
		}

		/** A live stream has no track number. */
		public String getTrackNumber() {
			return "";
		}

		/** The stream's ICY title; null until it is read, which lets the caller show the URI. */
		public String getTrackName() {
			return mTrackName;
		}

		public String getMediaUri() {
			return mPath;
		}

		public String getArtistName() {
			return "";
		}

		public String getAlbumName() {
			return "";
		}
	};
}
