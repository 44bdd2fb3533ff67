package com.fenriLia;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

import net.sourceforge.servestream.service.IMediaPlaybackService;
import net.sourceforge.servestream.service.MediaPlaybackService;

/**
 * Binds to MediaPlaybackService and hands it the streams to play through its binder.
 */
public class MusicUtils {
	private static IMediaPlaybackService sService = null;
	private static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<Context, ServiceBinder>();

	public static class ServiceToken {
		ContextWrapper mWrappedContext;

		ServiceToken(ContextWrapper context) {
			mWrappedContext = context;
		}
	}

	public static ServiceToken bindToService(Context context) {
		return bindToService(context, null);
	}

	/**
	 * Starts the service so it outlives the binding, then binds to it. Returns null when the bind
	 * fails.
	 */
	public static ServiceToken bindToService(Context context, ServiceConnection callback) {
		ContextWrapper cw = new ContextWrapper(context);
		cw.startService(new Intent(cw, MediaPlaybackService.class));
		ServiceBinder sb = new ServiceBinder(callback);
		if (cw.bindService(new Intent(cw, MediaPlaybackService.class), sb, 0)) {
			sConnectionMap.put(cw, sb);
			return new ServiceToken(cw);
		}
		Log.e("MusicUtils", "Failed to bind to service");
		return null;
	}

	public static void unbindFromService(ServiceToken token) {
		if (token == null) {
			return;
		}
		ServiceBinder sb = sConnectionMap.remove(token.mWrappedContext);
		if (sb == null) {
			return;
		}
		token.mWrappedContext.unbindService(sb);
		if (sConnectionMap.isEmpty()) {
			sService = null;
		}
	}

	private static class ServiceBinder implements ServiceConnection {
		ServiceConnection mCallback;

		ServiceBinder(ServiceConnection callback) {
			mCallback = callback;
		}

		public void onServiceConnected(ComponentName className, IBinder service) {
			sService = IMediaPlaybackService.Stub.asInterface(service);
			if (mCallback != null) {
				mCallback.onServiceConnected(className, service);
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			if (mCallback != null) {
				mCallback.onServiceDisconnected(className);
			}
			sService = null;
		}
	}

	/** Replaces the service's queue with the given stream ids and plays from position. */
	public static void playAll(Context context, long[] list, int position) {
		if (list == null || list.length == 0 || sService == null) {
			Log.d("MusicUtils", "attempt to play empty song list or without service");
			return;
		}
		try {
			sService.open(list, position);
		} catch (RemoteException ex) {
			Log.e("MusicUtils", "" + ex);
		}
	}

	/** Adds the stream ids to the end of the service's queue. */
	public static void addToCurrentPlaylist(Context context, long[] list) {
		if (list == null || sService == null) {
			return;
		}
		try {
			sService.enqueue(list);
		} catch (RemoteException ex) {
			Log.e("MusicUtils", "" + ex);
		}
	}
}
