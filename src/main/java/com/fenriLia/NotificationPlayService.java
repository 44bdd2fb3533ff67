/*
 * Toggles radio playback from an ongoing notification. Each start command reads the stored
 * NotificationStatus preference and reposts notification 1001 showing the opposite state. It then
 * writes the new state, sends a play or stop command to MediaPlaybackService, and updates the
 * status text and button of the radio tab. The notification's button points back at this same
 * service, so each tap re-enters onStartCommand and flips the state again. Tapping the
 * notification body opens fenriLiaActivity. The preference is the only state carried from one call
 * to the next.
 */
package com.fenriLia;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fennoLix.R;

import java.lang.ref.WeakReference;

import net.sourceforge.servestream.service.MediaPlaybackService;

public class NotificationPlayService extends Service {
    
   
    Context context;
    /**
     * Weak references to views held in static fields of tabRadio; both are rebuilt on each toggle,
     * so the service keeps no strong hold on the tab's views.
     */
    private WeakReference <Button> Play;
    private static WeakReference <TextView> tvStatusinfo;
    private IBinder localBinder;
   
    
    /**
     * Hands a bound client the running service instance itself.
     */
    public class LocalBinder extends Binder {
    	NotificationPlayService getService() {
            return NotificationPlayService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    @Override
    public void onCreate() {
       
        Log.d("Service notificatin play", "create");
        
    }

    // Toggles playback between play and stop and updates the notification and the radio tab accordingly
    @Override
    public int onStartCommand(Intent intent, int flags ,int startId) {
    	Log.d("Service notificatin play Service", "onStartCommand");
        try { 
        	
            
            context = NotificationPlayService.this;
            ComponentName mService = new ComponentName (context, MediaPlaybackService.class);
            Log.d("Service mService ", ""+mService);
            SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	        
    	// The stored value names the state now in effect: "Play" means a stream is on, so this
    	// call stops it. Any other value, including the empty default on first run, leads to
    	// starting playback.
    	String NotificationPlay = appPrefs.getString("NotificationStatus", "");
    	if(NotificationPlay.equals("Play")){
    		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
 	      	Notification notification = new Notification(R.drawable.notification_icon, getString(R.string.app_name), System.currentTimeMillis());
 	      	RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
 	        notification.contentView = contentView;
 	        notification.contentView.setTextViewText(R.id.tvTitle, "Stop");
 	        notification.contentView.setImageViewResource(R.id.imageButton1, R.drawable.play);
 	        // The button's PendingIntent targets this service, so a tap delivers a fresh start
 	        // command here; that is what makes the notification button a toggle.
 	        notification.contentView.setOnClickPendingIntent(R.id.imageButton1, PendingIntent.getService(context, 0, new Intent(context, NotificationPlayService.class), 0));
 	        Intent notificationIntent = new Intent(context, fenriLiaActivity.class);
 	        // Tapping outside the button brings up the tab screen.
 	        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, 0);
 	        notification.contentIntent = contentIntent;
 	        // The fixed id 1001 replaces the previous notification instead of adding another;
 	        // fenriLiaActivity cancels this id in onDestroy.
 	        notificationManager.notify(1001, notification);
 	        
    		SharedPreferences.Editor prefsEditor = appPrefs.edit();
			prefsEditor.putString("NotificationStatus", "Stop");
			// The new state is committed before the stop command goes out, so the next tap reads
			// "Stop" and takes the play branch.
			prefsEditor.commit();
			
    		Intent stopIntent = new Intent("stop");
			ComponentName componentName = new ComponentName (context, MediaPlaybackService.class) ;
			// The explicit component routes the intent to MediaPlaybackService; the "command"
			// extra carries the same word as the intent action.
			stopIntent.setComponent(componentName);
            stopIntent.putExtra("command", "stop");
            
            startService(stopIntent);
            
            tvStatusinfo = new WeakReference<TextView>(tabRadio.txtRadio_descr);
            // get() is read right after wrapping the static field, so the text changes only if
            // tabRadio has already set that view. A null there throws into the catch below, after
            // the notification, preference and command are already done.
            tvStatusinfo.get().setText("Stop");
            
           
            Play = new WeakReference<Button>(tabRadio.mPauseButton);
            Play.get().setBackgroundResource(R.drawable.play);
            
    	}else {
    		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
 	      	Notification notification = new Notification(R.drawable.notification_icon, getString(R.string.app_name), System.currentTimeMillis());
 	      	RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
 	        notification.contentView = contentView;
 	        // Shown as "Connecting" with the pause image, since at this point the stream has only
 	        // been requested from MediaPlaybackService.
 	        notification.contentView.setTextViewText(R.id.tvTitle, "Connecting");
 	        notification.contentView.setImageViewResource(R.id.imageButton1, R.drawable.pause);
 	        notification.contentView.setOnClickPendingIntent(R.id.imageButton1, PendingIntent.getService(context, 0, new Intent(context, NotificationPlayService.class), 0));
 	        Intent notificationIntent = new Intent(context, fenriLiaActivity.class);
 	        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, 0);
 	        notification.contentIntent = contentIntent;
 	        notificationManager.notify(1001, notification);
          
    		SharedPreferences.Editor prefsEditor = appPrefs.edit();
			prefsEditor.putString("NotificationStatus", "Play");
			prefsEditor.commit();
			
    		Intent playIntent = new Intent("play");
			ComponentName componentName = new ComponentName (context, MediaPlaybackService.class) ;
			playIntent.setComponent(componentName);
			playIntent.putExtra("command", "play");
            
            startService(playIntent);
            
            
            tvStatusinfo = new WeakReference<TextView>(tabRadio.txtRadio_descr);
            tvStatusinfo.get().setText("Connecting");
            
           
            Play = new WeakReference<Button>(tabRadio.mPauseButton);
            Play.get().setBackgroundResource(R.drawable.pause);
            
    	}
    	
    	
        }catch(Exception ex){
        }
    	// START_STICKY asks the system to recreate the service after it is killed; the body never
    	// reads the incoming intent, so a restart with a null intent runs the same toggle.
    	return START_STICKY;
        
    }
    
    /**
     * Scans the running services, with Integer.MAX_VALUE as the limit, for one whose class name
     * matches MediaPlaybackService; returns false if none does.
     */
    protected boolean isServiceRunning() {
    	  ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
    	        if (MediaPlaybackService.class.getName().equals(service.service.getClassName())) {
    	            return true;
    	        }
    	    }
    	    return false;
    	}
    

	@Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Record Service", "destroy");
    }
 
}
