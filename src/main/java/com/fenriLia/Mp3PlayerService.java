/*
 * Plays an internet radio stream in a background Android service through one shared static
 * MediaPlayer, and shows the station name and current song title in views owned by tabRadio.
 * onStartCommand reads the url, name and description extras on a worker thread, builds a fresh
 * player, and starts AddToCurrentPlaylistAsyncTask. That task connects through the stream's
 * transport, checks the content type, sets the data source and calls prepareAsync; onPrepared then
 * starts playback, posts a notification and updates the widget. When the task finishes,
 * getmetadata polls the ICY title every five seconds. A phone-state listener stops playback during
 * calls and rebuilds the player afterwards, and the static fields are shared state among all these
 * threads and callbacks.
 */
package com.fenriLia;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoLix.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.servestream.bean.UriBean;
import net.sourceforge.servestream.service.IcyStreamMeta;
import net.sourceforge.servestream.transport.AbsTransport;
import net.sourceforge.servestream.transport.TransportFactory;
import net.sourceforge.servestream.utils.URLUtils;
import net.sourceforge.servestream.widget.ServeStreamAppWidgetOneProvider;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mp3PlayerService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener{

	/**
	 * Static so the phone listener and the static AddToCurrentPlaylistAsyncTask can reach the same
	 * player that onStartCommand replaces.
	 */
	public static MediaPlayer mplayer;
	private static WeakReference<TextView> tvRadioName;
	private static WeakReference<TextView> tvStatusinfo;

	/** Container of play, pause buttons. */
	private WeakReference<Button> icon;
	private WeakReference<Button> Play;

	/** Container of album cover image. */
	private WeakReference<ImageView> record;
	String url;
	String rimage;
	String strjsonTitle;
	String strjsonArtist;
	Bundle extras;
	BroadcastReceiver receiver;
	IntentFilter filter;
	JSONArray jsonarray;
	JSONObject jsonobject;
	private NotificationManager mNM;
	String notifyTitle;
	String notifyDesc;
	private boolean boolRecord = true;
	private boolean boolPlay = false;
	private boolean created = false;
	private int totalKbRead = 0;

	public static final String NEXT_ACTION = "net.sourceforge.servestream.mediaservicecommand.next";
	public static final String PAUSE_ACTION = "net.sourceforge.servestream.mediaservicecommand.pause";
	public static final String TOGGLEPAUSE_ACTION = "net.sourceforge.servestream.mediaservicecommand.togglepause";
	public static final String SERVICECMD = "net.sourceforge.servestream.mediaservicecommand";
	public static final String CMDNAME = "command";
	public static final String PLAYBACK_STARTED = "net.sourceforge.servestream.playbackstarted";
	public static final String PLAYBACK_COMPLETE = "net.sourceforge.servestream.playbackcomplete";
	public static final String PREPARE_VIDEO = "net.sourceforge.servestream.preparevideo";
	public static final String META_CHANGED = "net.sourceforge.servestream.metachanged";
	public static final String QUEUE_CHANGED = "net.sourceforge.servestream.queuechanged";
	public static final String PLAYER_CLOSED = "net.sourceforge.servestream.playerclosed";
	public static final String PLAYSTATE_CHANGED = "net.sourceforge.servestream.playstatechanged";
	public static final String START_DIALOG = "net.sourceforge.servestream.startdialog";
	public static final String STOP_DIALOG = "net.sourceforge.servestream.stopdialog";
	public static final String CMDNEXT = "next";
	public static final String CMDPREVIOUS = "previous";
	public static final String CMDTOGGLEPAUSE = "togglepause";
	public static final String CMDSTOP = "stop";
	public static final String CMDPAUSE = "pause";
	public static final String PHONE_STATE = "android.intent.action.PHONE_STATE";
	

	/**
	 * Integer arithmetic: 96 * 10 = 960, and 960 / 8 = 120 KB.
	 */
	private static final int INTIAL_KB_BUFFER = 96 * 10 / 8;//assume 96kbps*10secs/8bits per byte

	private ServeStreamAppWidgetOneProvider mAppWidgetProvider = ServeStreamAppWidgetOneProvider.getInstance();

	public boolean metaFlag;

	/**
	 * "No Title" acts as a sentinel that onPrepared, onInfo and setNotification compare against to
	 * show a blank line instead.
	 */
	static String songTitleArtist = "No Title";
	static String SongTitleEncoded = "No Artist";

	static boolean stopTImer=false;

	static String radiourl;


	/** Set when a call stops playback, so that the call's end plays the station again. */
	private boolean isInterrupted;
	/**
	 * One listener instance, so each registration in ServiceReceiver re-adds this same object and
	 * onDestroy can remove it with LISTEN_NONE.
	 */
	private MyPhoneStateListener phoneListener = new MyPhoneStateListener();
	Context c;
	
	String chkTitle;
	String chkDesc;
	
	
	/**
	 * boolCheck becomes true in onPrepared and lets the title poll write to the view; onError
	 * clears boolError, which the poll only logs.
	 */
	private static boolean boolJson=false , boolCheck=false;
	private static boolean boolError=true;
	
	private Handler handler;

	/**
	 * Kept static so each getmetadata call can cancel the timer of the station before it.
	 */
	static Timer timer;
	static String rname;
	static String rdesc;
	static IcyStreamMeta streamMeta;
	static String strjsonImageUrl;
	String url_forMeta;

	

	@Override
	public void onCreate() { 


		Log.d("Service","create");
	   	// The PHONE_STATE receiver only attaches the call listener when a broadcast arrives;
	   	// onCreate itself does not call listen.
	   	try{
			filter = new IntentFilter(PHONE_STATE);
	    	receiver = new ServiceReceiver();
	    	registerReceiver(receiver, filter);
	       }catch (Exception e) {e.printStackTrace();}

		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction(SERVICECMD);
		commandFilter.addAction(TOGGLEPAUSE_ACTION);
		commandFilter.addAction(PAUSE_ACTION);
		commandFilter.addAction(NEXT_ACTION);
		registerReceiver(mIntentReceiver, commandFilter);




	}
	
	public int onStartCommand(final Intent intent, int flags, int startId) {  
		// The body runs on a new thread, so onStartCommand returns at once, and each start creates
		// another thread.
		Thread th = new Thread(new Runnable() {
	    public void run()throws NullPointerException  {

			Log.d("Service","onStartCommand");
			try
			{
				extras = intent.getExtras(); 
			}catch (Exception e) {
				e.printStackTrace();
				Log.e("Error", String.valueOf(e.getMessage()));
			} 
			// Without extras there is no url to play, so only a status and "Try again" are shown.
			if (extras ==null)
			{
				try {
					Log.d("Service","null");
					setStatus(getString(R.string.status));
					setInfo("Try again");
				} catch (Exception e) {e.printStackTrace();}
			} else  {		
				try {
					Log.d("Service","not null");
					//get url
					url = radiourl = (String) extras.get("url");

					//get radio name
					rname = (String) extras.get("RadioName"); 

					//get radio desc
					rdesc = (String) extras.get("RadioDesc");


					// If rdesc contains a hyphen, rname becomes the text between the first and
					// second hyphen, with its spaces kept. For example, "Hits - Top 40" gives "
					// Top 40", and "Hits-" gives "". A null rdesc throws, from the matcher, and
					// skips the rest of this block.
					if (containsHyphen(rdesc)){	
						String[] separated =rdesc.split("-", -1);
						Log.e("songTitleArtist split",  String.valueOf(separated));
						rname=separated[1];
					}
					//set stream name to radio name
					setRadioName(rname); 

					Log.d("Service radio url",String.valueOf(url));
					Log.d("Service radio rname",String.valueOf(rname));
					Log.d("Service radio rdesc",String.valueOf(rdesc));

					// Clears the previous station's metadata, so onPrepared shows a blank info
					// line until the poll finds a new title.
					strjsonImageUrl= null;
					strjsonTitle= null;
					strjsonArtist= null;
					songTitleArtist = "No Title";
				} catch (Exception e) {
					e.printStackTrace();
				}  

				//parse the stream url and create the player
				try {
					final Uri uri = TransportFactory.getUri(url);
					UriBean mediaStream = TransportFactory.getTransport(uri.getScheme()).createUri(uri);


					// The task runs on another thread and calls reset and setDataSource on
					// mplayer, so it starts once mplayer holds the new player.
					AddToCurrentPlaylistAsyncTask addStreamToPlaylist = new AddToCurrentPlaylistAsyncTask(mediaStream);

					// The old player is released before being replaced, which frees its decoder
					// and network resources.
					if (mplayer != null) {
						mplayer.release();
					}
					// This thread has no Looper, so MediaPlayer delivers the listener callbacks
					// below on the main looper.
					mplayer = new MediaPlayer();  
					mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


					mplayer.setOnPreparedListener(Mp3PlayerService.this);

					mplayer.setOnBufferingUpdateListener(Mp3PlayerService.this);


					mplayer.setOnInfoListener(Mp3PlayerService.this); 
					mplayer.setOnErrorListener(Mp3PlayerService.this);
					// Runs only after all four listeners are set, so an early prepare or error
					// still reaches this service.
					addStreamToPlaylist.execute();

				} catch (Exception e) {e.printStackTrace(); setInfo(getString(R.string.radioerror));}
			}


		}


});
th.start();
// After a restart the intent can be null; getExtras then throws, the exception is caught, and
// extras keeps its previous value.
return START_STICKY;  

}


/**
 * A released player cannot be reused, so anything that plays afterwards needs a new MediaPlayer.
 */
public void stopSong(Context context) {           

	mplayer.stop();
	mplayer.release();
}

/**
 * Builds a log message from the error code, then shows the error text in the info view.
 */
public boolean onError(MediaPlayer mp, int what, int extra) {
	StringBuilder sb = new StringBuilder();
	sb.append("Media Player Error: ");
	switch (what) {
	case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
		sb.append("Not Valid for Progressive Playback");
		break;
	case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
		sb.append("Server Died");
		break;
	case MediaPlayer.MEDIA_ERROR_UNKNOWN:
		sb.append("Unknown");
		setStatus(getString(R.string.status));
		setInfo(getString(R.string.radioerror));
		boolError=false;

		break;
	default:
		sb.append(" Non standard (");
		sb.append(what);
		sb.append(")");
	}
	sb.append(" (" + what + ") ");
	sb.append(extra);
	Log.e("Error", sb.toString());

	setStatus(getString(R.string.status));
	setInfo(getString(R.string.radioerror));
	boolError=false;
	// Returning true marks the error as handled, so MediaPlayer does not go on to call an
	// OnCompletionListener.
	return true;
}


public void setButton(int id)  throws NullPointerException
{
	try 
	{
		// The button is fetched again from tabRadio on each call, and any failure, including a
		// missing button, is only printed.
		Play = new WeakReference<Button>(tabRadio.mPauseButton);                     
		Play.get().setBackgroundResource(id);

	} catch (Exception e) {e.printStackTrace();}

}

/**
 * Any exception from release is ignored, so stopping a player that was already released stays
 * silent.
 */
private void stop() {
	{
		try {

			setStatus("Status");
			setInfo("Stop");
			mplayer.release(); 

		} catch (Exception e) {
		}
	}


}

public IBinder onBind(Intent intent) {
	return null;
}

@Override
public void onDestroy() {

	super.onDestroy();

	// Everything shares one try block, so an exception in an earlier step skips the steps after
	// it.
	try {


	unregisterReceiver(receiver);

	unregisterReceiver(mIntentReceiver);
	((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);


		System.gc();
		Runtime.getRuntime().gc();
		strjsonImageUrl= null;
		strjsonTitle= null;
		strjsonArtist= null;
		rname= null;
		rdesc= null;
		rimage = null;

		
		stop();
		// If getmetadata has never run, timer is null; the exception is caught after every other
		// step has already run.
		timer.cancel();
		
		

	} catch (Exception e) {e.printStackTrace();}

}





public void onCompletion(MediaPlayer _mediaPlayer) {
	stop();
}

/**
 * boolCheck is set before start, so from here on the title poll may write new titles to the view.
 */
public void onPrepared(MediaPlayer mp) {
	Log.d("onPrepared" , "Stream is prepared");
	boolCheck=true;
	setButton(R.drawable.pause); 
	setStatus(rname);

	if (songTitleArtist.equals("No Title"))
		setInfo(" ");
	else
		setInfo(songTitleArtist);

	notifyDesc = songTitleArtist;
	notifyTitle = rname;
	// Set the icon, word, and timestamp.
	setNotification(notifyTitle, notifyDesc);

	mplayer.start();

}

private void setNotification(String notifyTitle, String notifyDesc) { 

	try{
		// Notification text shows a blank line while no title is known.
		if (notifyDesc.endsWith("No Title")){notifyDesc = " ";} 

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);     
		Notification notification = new Notification(R.drawable.play_button, getString(R.string.app_name), System.currentTimeMillis());


		Intent notificationIntent = new Intent(this, fenriLiaActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1, notificationIntent, 0);


		notification.setLatestEventInfo(this, notifyTitle, notifyDesc, contentIntent);


		// A fixed id means each new notification replaces the previous one rather than adding
		// another.
		final int SVC_ID = 100;

		nm.notify(SVC_ID, notification);
	}catch (Exception e) {e.printStackTrace();}


	// Sits outside the try, so the widget still gets the station name when building the
	// notification fails.
	mAppWidgetProvider.notifyChange(this, notifyTitle);

}

protected void setui() {
	setButton(R.drawable.pause_button);


}

public void onBufferingUpdate(MediaPlayer mp, int percent) {

	

}


public boolean onInfo(MediaPlayer mp, int what, int extra) {
	// Buffering start shows "Buffering"; buffering end restores the station name and the title, or
	// a blank line for "No Title".
	if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
		setStatus(getString(R.string.status));
		setInfo("Buffering");
		Log.d("onBufferingUpdate : ", "BUFFERING_START");
	}else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
		Log.d("onBufferingUpdate : ", "BUFFERING_END");
		setStatus(rname);
		

		if (songTitleArtist.equals("No Title"))
			setInfo(" ");
		else
			setInfo(songTitleArtist);
	}


	return false;
}



public class MyPhoneStateListener extends PhoneStateListener{


 	/**
 	 * OFFHOOK and RINGING stop the current player. IDLE, when a call stopped it, releases it and
 	 * builds a fresh player on radiourl, because a stopped player cannot simply be restarted.
 	 */
 	public void onCallStateChanged(int state, String incomingNumber) {
 		
 		try{
 		switch(state){
 		
 		case TelephonyManager.CALL_STATE_IDLE:
 			// The player is only rebuilt if a call interrupted it, so an IDLE state for a station
 			// that was not playing does nothing.
 			if (!isInterrupted) {
 				break;
 			}
 			isInterrupted = false;
 			try{
 			mplayer.release();
 			mplayer = new MediaPlayer();
 			// reset leaves the new player idle, the state setDataSource requires; prepareAsync
 			// then leads to onPrepared, which starts playback.
 			mplayer.reset();
 			mplayer.setDataSource(URLUtils.encodeURL(radiourl));
 			mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
 			mplayer.setOnPreparedListener(Mp3PlayerService.this);
 			mplayer.setOnBufferingUpdateListener(Mp3PlayerService.this);
 			mplayer.setOnInfoListener(Mp3PlayerService.this); 
 			mplayer.setOnErrorListener(Mp3PlayerService.this);
 			mplayer.prepareAsync();
 			
 			} catch (Exception e) {e.printStackTrace();}

 			
 			
 			Log.i("Telephony Manager", "CALL_STATE_IDLE phone state=3"+state);
 			
 			
 			break;
	 		// isInterrupted is only set if the player was playing. A call that rings and is
	 		// answered gives RINGING, which sets the flag and stops the player, then OFFHOOK,
	 		// where isPlaying is false and the flag stays true.
	 		case TelephonyManager.CALL_STATE_OFFHOOK:
	 			if (mplayer.isPlaying()) {
	 				isInterrupted = true;
	 			}
	 			mplayer.stop();
	 			Log.i("Telephony Manager", "CALL_STATE_OFFHOOK phone state=2"+state);
 			break;
	 		case TelephonyManager.CALL_STATE_RINGING:
	 			Log.i("Telephony Manager", " CALL_STATE_RINGING phone state=1"+state);
	 			if (mplayer.isPlaying()) {
	 				isInterrupted = true;
	 			}
	 			mplayer.stop();
	
	 			break;
 		}
 		}catch(Exception e){Log.i("Exception","PhoneStateListener() e = " + e);}
 	}
 }
 
 /**
  * Every PHONE_STATE broadcast registers the service's one MyPhoneStateListener again.
  */
 public class ServiceReceiver extends BroadcastReceiver{
     @Override
     public void onReceive(Context context, Intent intent) {

         try{
            // Uses the receiver's context to get the telephony service, then asks for call-state
            // events only.
            TelephonyManager telephonyManager = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);

                        telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);

         }catch(Exception e){Log.i("Exception","ServiceReceiver() e = " + e);}
        
         
     }
 }

/**
 * Polls the stream's ICY title every 5000 ms, starting at once, on the Timer's own thread. Each
 * call cancels the poll of the station before it and replaces the static timer.
 */
protected static void getmetadata(final String streamUrl) {
	
	if (timer != null) {
		timer.cancel();
	}
	 timer = new Timer();

	    timer.schedule(new TimerTask() {
	  
    public void run() {

    	try
		{
		System.gc();
		// When stopTImer is true each tick does nothing, but the timer keeps firing.
		if (!stopTImer)
		{
		try {
			try {
				
				// A new IcyStreamMeta is made on every tick, and refreshMeta reads the stream's
				// current title from the network.
				streamMeta = new IcyStreamMeta();
				streamMeta.setStreamUrl(new URL(streamUrl));

				streamMeta.refreshMeta();


			} catch (Exception e) {
				e.printStackTrace();
			}

			

			// A null title makes getBytes throw a NullPointerException, which is caught below, so
			// songTitleArtist keeps its last value.
			String title_artist = streamMeta.getStreamTitle();
			Log.i("title_artist>>>",""+title_artist);
			Log.i("songTitleArtist>>>>",""+songTitleArtist);
			
			// stream titles arrive as ISO-8859-1 bytes; re-read them as UTF-8
			SongTitleEncoded= new String(title_artist.getBytes("ISO-8859-1"), "UTF-8");

			Log.i("title_artist encode",""+SongTitleEncoded);

	            // The view only changes when the title differs from the last one, and only after
	            // onPrepared has set boolCheck.
	            if(songTitleArtist.equals(SongTitleEncoded)){
	            	Log.i("conditon","true");
	            
	            }else{
	            	songTitleArtist = SongTitleEncoded;
	            	if (boolCheck){
	            	setInfo(songTitleArtist);}
	            }
	           
	            
	        if(boolError){
	        		Log.i("boolerror","true");
	        }
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}
		}
       
    	}catch (Exception e) {}
  }
    }, 0, 5000);
	
	
	
}

/**
 * The view is looked up again from tabRadio on every call, on the main thread, since the title poll
 * and the start-up worker call this from their own. Any failure, including a missing view, is
 * logged and swallowed.
 */
static public void setInfo(final String set)  throws NullPointerException {
	new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
	try {
	  
		Log.i("set radio desc>>>>>>>>>>",set);
		
			tvStatusinfo =  new WeakReference<TextView>(
					tabRadio.txtRadio_descr);
		    Log.i("tvStatusinfo>>>>>>>>",""+set);
			tvStatusinfo.get().setText(set);
			

	} catch (Exception e) {
		Log.e("Error", String.valueOf(e.getMessage()));
		e.printStackTrace();
	}
	}});

}

static public void setStatus(String set) {

}

// Like setInfo, sets the view on the main thread.
static public void setRadioName(final String set) {
	// The text is logged on the calling thread, and the view is changed later, once the main
	// thread runs the posted task.
	Log.i("set title>>>>>>>>>",set);
	new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
	try {

			tvRadioName =  new WeakReference<TextView>(
					tabRadio.txtRadio_name);
			tvRadioName.get().setText(set);
		} catch (Exception e) {Log.e("Error", String.valueOf(e.getMessage()));e.printStackTrace();}
	}});
	

}

public boolean containsHyphen(String inputStr){


    // find reports a hyphen anywhere in the string: "A-B" gives true and "AB" gives false.
    Pattern pattern = Pattern.compile("-");

    Matcher matcher = pattern.matcher(inputStr);
    return matcher.find();
}

public boolean check(String inputStr){


    Pattern pattern = Pattern.compile("-");

    Matcher matcher = pattern.matcher(inputStr);
    return matcher.find();
}

/**
 * A receiver that reacts to media player commands or intents
 */
private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A command can come either as the action itself or as the CMDNAME extra under SERVICECMD,
		// so both are checked.
		String action = intent.getAction();
		String cmd = intent.getStringExtra(CMDNAME);
		Log.v("TAG", "mIntentReceiver.onReceive " + action + " / " + cmd);
		if (CMDNEXT.equals(cmd) || NEXT_ACTION.equals(action)) {

		} else if (CMDPREVIOUS.equals(cmd)) {

		} else if (CMDTOGGLEPAUSE.equals(cmd) || TOGGLEPAUSE_ACTION.equals(action)) {
			if (isMyServiceRunning()){

			}
		} else if (CMDPAUSE.equals(cmd) || PAUSE_ACTION.equals(action)) {

		} else if (CMDSTOP.equals(cmd)) {

		} else if ("appwidgetupdate".equals(cmd)) {
			// Passes the widget ids from the broadcast to the provider, with empty text.
			int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
			mAppWidgetProvider.performUpdate(Mp3PlayerService.this, appWidgetIds, "");
		}
	}
};

public boolean isMyServiceRunning() {
	ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
		// Matches the fully qualified class name as a literal string, so moving or renaming the
		// class also needs this string changed.
		if ("com.fenriLia.Mp3PlayerService".equals(service.service.getClassName())) {
			return true;
		}
	}
	return false;
}

public static class AddToCurrentPlaylistAsyncTask extends AsyncTask<Void, Void, Void> {

	private UriBean mUri;
	Context mContext = null;
	Handler mHandler = null;


	public AddToCurrentPlaylistAsyncTask(UriBean uri) {

		mUri = uri;
	}

	@Override
	protected Void doInBackground(Void... filesPath) {
		long[] list = new long[0];
		// Chooses the transport from the stream's protocol and gives it the parsed stream before
		// connecting.
		AbsTransport transport = TransportFactory.getTransport(mUri.getProtocol());
		transport.setUri(mUri);


		try {
			transport.connect();

			// A null content type or an HTML page skips preparing, so no player starts and no
			// error is shown.
			if (transport.getContentType() != null && (!transport.getContentType().contains("text/html"))) {
			
				Log.i("urllist>>>>>", ""+radiourl);
				Log.d("URLDecoder url", ""+radiourl);

				// reset returns the player to idle, whatever state it is in, so setDataSource will
				// accept it.
				mplayer.reset();
				// The data source is the static radiourl, which onStartCommand sets from the url
				// extra.
				mplayer.setDataSource(URLUtils.encodeURL(radiourl));

				mplayer.prepareAsync();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally whether or not connect succeeded, since the player opens its own
			// connection to the url.
			transport.close();
		}

		Log.i("list>>>>>", ""+list);

		return null;            
	}

	protected void onPostExecute(Void result) {

		super.onPostExecute(result);
			
		
		// Title polling starts even when the content-type check skipped preparing the player.
		getmetadata(radiourl);


	};            
}

}
