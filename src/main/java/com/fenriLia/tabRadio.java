/*
 * Runs a streaming-radio screen: it fetches a channel list and a category list from a web service,
 * shows them in a list, and plays the chosen station through MediaPlaybackService. A tap on a list
 * row stores the station in static fields and calls processUri, which resolves a UriBean and runs
 * DetermineActionTask. Its callback, onMusicRetrieverPrepared, starts playback and binds osc, and
 * the broadcasts that mStatusListener receives then keep the status text and the play/pause button
 * current. arrayItemChannel and listChanel hold the displayed rows by the same index and are
 * replaced by ChannelList, FavChannelList and the favorites views, while preferences carry
 * "NotificationStatus" and "NotificationTitle" between the button, the notification and
 * processUri. loadcreate must run before followStatus, and ChannelList must finish before the
 * category buttons or sharing can use the data it loads.
 */
package com.fenriLia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionStore;
import com.fenriLia.RoundKnobButton.RoundKnobButtonListener;
import com.fennoLix.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.servestream.activity.BrowserActivity;
import net.sourceforge.servestream.activity.URLListActivity;
import net.sourceforge.servestream.bean.UriBean;
import net.sourceforge.servestream.button.RepeatingImageButton;
import net.sourceforge.servestream.dbutils.StreamDatabase;
import net.sourceforge.servestream.service.IMediaPlaybackService;
import net.sourceforge.servestream.service.MediaPlaybackService;
import net.sourceforge.servestream.transport.AbsTransport;
import net.sourceforge.servestream.transport.TransportFactory;
import net.sourceforge.servestream.utils.DetermineActionTask;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements the DetermineActionTask listener to learn whether a station URI should be played or
 * browsed, and the preference listener so a change to the "wakelock" setting takes effect at once.
 */
public class tabRadio extends Activity implements DetermineActionTask.MusicRetrieverPreparedListener,
SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * This instance initializer reads VISIBLE, which is a static field and so is already 1 when
	 * the instance is built; the activity starts as VISIBLE.
	 */
	private int mParentActivityState = VISIBLE;
	/**
	 * Stays true until osc first connects; onResume skips rebinding and refreshing while it is
	 * true.
	 */
	private boolean mInitialCreation = true;
	/**
	 * These values only separate the two states of mParentActivityState; mStatusListener shows or
	 * removes the preparing dialog only while the state is VISIBLE.
	 */
	private static int VISIBLE = 1, GONE = 2;
	/**
	 * The views and station strings are static and are reassigned on every loadcreate, so they
	 * always refer to the widgets of the activity that loaded most recently.
	 */
	public static TextView txtRadio_name;
	public static TextView txtRadio_descr;
	ScrollView scview;
	public static TextView txtRadio_status;
	TextView txtRadio_num;
	ArrayList<String> arrCat = new ArrayList<String>();
	ListView ListChannel;
	ListView lvCat;
	ArrayAdapter<String> adp;
	public static Button mPauseButton;
	ImageView imgView;
	private boolean playPause = false;
	/**
	 * The current station. A list click, checkFirstItem, the alarm branch and the hyphen trimming
	 * all write these fields, so Url_name may hold only the text after the first hyphen.
	 */
	public static String Url_Radio = null;
	public static String Url_name = null;
	public static String radioid = null;

	/**
	 * The untrimmed title and the URL of the selected station, used to store favorites, to build
	 * share text, and by setCounter to find the station again after the list is rebuilt.
	 */
	public static String dbUrl_Radio = null;
	public static String dbUrl_name = null;
	static String Tag_iconImage = "icon";
	/**
	 * Index into arrayItemChannel used by the next and previous buttons; FavChannelList resets it
	 * to 0 when it swaps the list.
	 */
	static int position_ofSong = 0;
	LinearLayout llinear, llseekbar, llvol;
	private IMediaPlaybackService mService = null;
	protected StreamDatabase mStreamdb = null;
	private boolean mActivityVisible = true;
	private SharedPreferences mPreferences = null;
	Intent connectionIntent;
	AudioManager audioManager;
	/**
	 * true while the full channel list is shown; the favorites button flips it each time it
	 * switches to or from the favorites list.
	 */
	boolean boolfav = true;
	String Tag_channel_id = "channel_id";
	String Tag_channel_tital = "channel_title";
	String Tag_channel_url = "channel_url";
	String currenturl = null;
	JSONObject jobject;
	JSONObject jfavobject;
	JSONArray jArray;
	JSONArray jfavarray;
	protected LayoutInflater mInflater = null;
	private boolean mSortedByName = false;
	/**
	 * true while the favorites list from the database is on screen, so that unstarring a station
	 * reloads that list.
	 */
	private boolean booldelfav = false;
	ProgressDialog pbDailog;
	URLListActivity urlActivtyObj;
	MediaPlaybackService mpservice;
	private SurfaceHolder holder;
	private SurfaceView preview = null;
	ArrayList<String> isappuserlist = new ArrayList<String>();
	private Handler mRunOnUi = new Handler();
	boolean num1_bol = false;
	boolean num2_bol = false;
	boolean num3_bol = false;
	boolean num4_bol = false;
	boolean num5_bol = false;
	boolean num6_bol = false;
	boolean num7_bol = false;
	boolean num8_bol = false;
	boolean num9_bol = false;
	Button num1, num2, num3, num4, num5, num6, num7, num8, num9;
	Button numStar, btnfav1, btnfav2, btnfav3, btnfav4;
	Button btn_fbShare;
	String appid;
	String stream1;
	String strfbkey;
	private Facebook mFacebook;
	SharedPreferences prefrence_for_Faviourt;
	/**
	 * PREPARING_MEDIA is the dialog id given to showDialog and removeDialog; QUIT and REFRESH are
	 * message codes for mHandler, so sharing the value 1 with REFRESH causes no clash.
	 */
	private static final int DETERMINE_INTENT_TASK = 1;
	private static final int PREPARING_MEDIA = 1;
	private static final int QUIT = 2;
	/**
	 * Filled by DownloadFacebook; the share button and postOnWall read the facebook_key and
	 * posting_message of entry 0.
	 */
	ArrayList<HashMap<String, String>> arrayItemFbData = new ArrayList<HashMap<String, String>>();
	/**
	 * Each map holds the channel_id, channel_title and channel_url keys named by the Tag_ fields;
	 * position i matches row i of listChanel and of the list view.
	 */
	ArrayList<HashMap<String, String>> arrayItemChannel = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> resultMap = new HashMap<String, String>();
	/**
	 * Mark which of the four category buttons is selected; every handler sets all four, so at most
	 * one is true.
	 */
	boolean boolBtn1 = false, boolBtn2 = false, boolBtn3 = false,
			boolBtn4 = false;
	/**
	 * favChannel and favChannelid are parallel lists of category names and ids. ChannelList only
	 * appends to them, so the buttons always read the first four entries received.
	 */
	public static ArrayList<String> listChanel = new ArrayList<String>();
	public static ArrayList<String> favChannel = new ArrayList<String>();
	public static ArrayList<String> favChannelid = new ArrayList<String>();

	private static final int REFRESH = 1;
	Singleton m_Inst = Singleton.getInstance();
	IndexListViewAdapter indexlistviewAdapter;
	ImageView ivFavorite;
	SeekBar VolumeSeek;
	/**
	 * setm is the maximum music-stream volume and setvol is the knob position as a percentage.
	 */
	int setm, setvol;

	/**
	 * 1001 serves as the "no match" value: setCounter returns it when no title matches, and
	 * checkFirstItem then does nothing.
	 */
	static int counter = 1001;
	static int counterFav1 = 1001;
	static int counterFav2 = 1001;
	static int counterFav3 = 1001;
	static int counterFav4 = 1001;
	static int counterFav = 1001;
	static int counterMain = 1001;
	/**
	 * Requested when the user is asked to log in to Facebook before sharing.
	 */
	private static final String[] PERMISSIONS = new String[] {
			"publish_stream", "read_stream", "offline_access" };
	String favSuccess;
	RoundKnobButton rv;
	CircularSeekBar circularSeekbar;

	/**
	 * Expects msg.obj to be a long[] of track ids and appends them to the current playlist.
	 */
	protected Handler mQueueHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MusicUtils.addToCurrentPlaylist(tabRadio.this, (long[]) msg.obj);
		}
	};

	/**
	 * Consumes the back key without calling super, so back never closes this screen.
	 */
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		super.onCreate(savedInstanceState);

		BugSenseHandler.initAndStartSession(tabRadio.this, "YOUR_BUGSENSE_API_KEY");
		BugSenseHandler.startSession(this);

		setContentView(R.layout.newtabradio);
		
		// Any exception thrown while wiring the screen is reported to BugSense and otherwise
		// ignored, leaving the activity open.
		try {
		if (isNetwork()) {

			loadcreate();
		}

		else {
			// When offline, the alert's "Try again?" button runs loadcreate and followStatus
			// later.
			showNetAlert();

		}
		}
		catch (Exception e) {
			BugSenseHandler.sendException(e);
			e.printStackTrace();
		}

	
	}

	/**
	 * Hides the volume knob row in landscape and shows it in portrait; llvol is set by loadcreate.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			llvol.setVisibility(View.GONE);

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			llvol.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Checks the network again because the retry dialog also calls it. It wires every view and
	 * listener and starts ChannelList; if the device is still offline it shows the retry alert
	 * again.
	 */
	private void loadcreate() {
		if (isNetwork()) {
			// Prepares the shared GUI frame; m_Inst.Scale is later used to size the knob.
			m_Inst.InitGUIFrame(this);
			if (alramservice()) {
				mPauseButton.setBackgroundResource(R.drawable.pause);

			}

			llvol = (LinearLayout) findViewById(R.id.llvol);

				
			connectionIntent = new Intent(this, Mp3PlayerService.class);

			scview = (ScrollView) findViewById(R.id.scrollView1);
			imgView = (ImageView) findViewById(R.id.img_radioDetail);
			llinear = (LinearLayout) findViewById(R.id.linear11);

			llseekbar = (LinearLayout) findViewById(R.id.layoutseekbar);

			btnfav1 = (Button) findViewById(R.id.img_chhanelCountry1);
			btnfav2 = (Button) findViewById(R.id.img_chhanelCountry2);
			btnfav3 = (Button) findViewById(R.id.img_chhanelCountry3);
			btnfav4 = (Button) findViewById(R.id.img_chhanelCountry4);

			// Pressing the selected category button clears the selection and reloads the full
			// list; pressing another selects it and loads the channels of category 0.
			btnfav1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNetwork()) {
						if (boolBtn1) {
							boolBtn1 = false;
							boolBtn2 = false;
							boolBtn3 = false;
							boolBtn4 = false;

							btnfav1.setBackgroundResource(R.drawable.top_left);
							btnfav2.setBackgroundResource(R.drawable.bottom_left);
							btnfav3.setBackgroundResource(R.drawable.top_right);
							btnfav4.setBackgroundResource(R.drawable.bottom_right);
							new ChannelList().execute();
						} else {
							boolBtn1 = true;
							boolBtn2 = false;
							boolBtn3 = false;
							boolBtn4 = false;

							btnfav1.setBackgroundResource(R.drawable.top_left_96);
							btnfav2.setBackgroundResource(R.drawable.bottom_left);
							btnfav3.setBackgroundResource(R.drawable.top_right);
							btnfav4.setBackgroundResource(R.drawable.bottom_right);
							ivFavorite.setBackgroundResource(R.drawable.btnfav);
							
							// Reads the first category id loaded by ChannelList.
							String cid = favChannelid.get(0);
							new FavChannelList().execute(cid);

						}

					} else {
						showAlert();
					}

				}
			});

			// Same toggle as the first button, for the second category id.
			btnfav2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNetwork()) {
						if (boolBtn2) {
							boolBtn2 = false;
							boolBtn1 = false;
							boolBtn3 = false;
							boolBtn4 = false;

							btnfav1.setBackgroundResource(R.drawable.top_left);
							btnfav2.setBackgroundResource(R.drawable.bottom_left);
							btnfav3.setBackgroundResource(R.drawable.top_right);
							btnfav4.setBackgroundResource(R.drawable.bottom_right);
							ivFavorite.setBackgroundResource(R.drawable.btnfav);

							new ChannelList().execute();
						} else {
							boolBtn2 = true;
							boolBtn1 = false;
							boolBtn3 = false;
							boolBtn4 = false;

							btnfav2.setBackgroundResource(R.drawable.bottom_left_96);
							btnfav1.setBackgroundResource(R.drawable.top_left);
							btnfav3.setBackgroundResource(R.drawable.top_right);
							btnfav4.setBackgroundResource(R.drawable.bottom_right);
							ivFavorite.setBackgroundResource(R.drawable.btnfav);


							String cid = favChannelid.get(1);
							new FavChannelList().execute(cid);

						}

					} else {
						showAlert();
					}
				}
			});

			// Same toggle, for the third category id.
			btnfav3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNetwork()) {
						if (boolBtn3) {
							boolBtn3 = false;
							boolBtn2 = false;
							boolBtn1 = false;
							boolBtn4 = false;

							btnfav1.setBackgroundResource(R.drawable.top_left);
							btnfav2.setBackgroundResource(R.drawable.bottom_left);
							btnfav3.setBackgroundResource(R.drawable.top_right);
							btnfav4.setBackgroundResource(R.drawable.bottom_right);
							ivFavorite.setBackgroundResource(R.drawable.btnfav);


							new ChannelList().execute();
						} else {
							boolBtn3 = true;
							boolBtn2 = false;
							boolBtn1 = false;
							boolBtn4 = false;

							btnfav3.setBackgroundResource(R.drawable.top_right_96);

							btnfav1.setBackgroundResource(R.drawable.top_left);
							btnfav2.setBackgroundResource(R.drawable.bottom_left);
							btnfav4.setBackgroundResource(R.drawable.bottom_right);
							ivFavorite.setBackgroundResource(R.drawable.btnfav);

							String cid = favChannelid.get(2);
							new FavChannelList().execute(cid);

						}

					} else {
						showAlert();
					}
				}
			});

			// Same toggle, for the fourth category id.
			btnfav4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNetwork()) {
						if (boolBtn4) {
							boolBtn4 = false;
							boolBtn2 = false;
							boolBtn3 = false;
							boolBtn1 = false;

							btnfav1.setBackgroundResource(R.drawable.top_left);
							btnfav2.setBackgroundResource(R.drawable.bottom_left);
							btnfav3.setBackgroundResource(R.drawable.top_right);
							btnfav4.setBackgroundResource(R.drawable.bottom_right);
							new ChannelList().execute();
						} else {
							boolBtn4 = true;
							boolBtn2 = false;
							boolBtn3 = false;
							boolBtn1 = false;

							btnfav4.setBackgroundResource(R.drawable.bottom_right_96);
							btnfav1.setBackgroundResource(R.drawable.top_left);
							btnfav2.setBackgroundResource(R.drawable.bottom_left);
							btnfav3.setBackgroundResource(R.drawable.top_right);
							ivFavorite.setBackgroundResource(R.drawable.btnfav);

							String cid = favChannelid.get(3);
							new FavChannelList().execute(cid);

						}

					} else {
						showAlert();
					}
				}
			});

			audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);

			// Converts the current volume to a percentage for the knob: with a current volume of 7
			// and a maximum of 15, 7*100/15 = 46.67, which rounds to 47.
			float setp = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			setm = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			Log.i("setp StreamVolume>>>", "" + setp);
			Log.i("setm StreamMaxVolume>>>", "" + setm);

			rv = new RoundKnobButton(this, R.drawable.inner, R.drawable.inner,
					R.drawable.inner, m_Inst.Scale(150), m_Inst.Scale(150));

			rv.setGravity(Gravity.CENTER);

			llseekbar.addView(rv);

			setp = setp*100/setm;

			Log.i("setprogress>>>", "" + setp);
			Log.i("setmaxprogress>>>", "" + setm);

			setvol = Math.round(setp);

			Log.i("set vol", "" + setvol);

			rv.setRotorPercentage(setvol);

			rv.SetListener(new RoundKnobButtonListener() {
				@Override
				public void onStateChange(boolean newstate) {

				}

				@Override
				public void onRotate(int percentage) {
					 Log.i("percentage", "\n"+percentage+"%\n");
					 // setm * percentage / 100 is integer division, so it truncates before
					 // Math.round: with setm 15 and 47 percent, 705/100 gives 7. The flag 0 sets
					 // the volume without the system volume panel.
					 int newvol1= Math.round(setm * percentage / 100);
					 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,newvol1 ,0);
					 // Keeps setvol equal to the knob so the volume keys in onKeyDown continue
					 // from where the knob was left.
					 setvol = percentage;
					 Log.i("new set vol", "" + newvol1);
					
				}
			});
			mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			prefrence_for_Faviourt = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Registering here lets onSharedPreferenceChanged acquire or release the wake lock
			// when "wakelock" changes.
			mPreferences.registerOnSharedPreferenceChangeListener(this);

			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

			Log.i("remote", "" + this.getClass().getName());
			// Without reference counting, one release frees the lock however many times
			// followStatus or the preference listener acquired it.
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this
					.getClass().getName());
			mWakeLock.setReferenceCounted(false);
			// Records whether the device navigates with a d-pad; useDpadMusicControl depends on
			// it.
			mDeviceHasDpad = (getResources().getConfiguration().navigation == Configuration.NAVIGATION_DPAD);

			// The database must exist before ChannelList starts, because its background step
			// writes URIs into it.
			mStreamdb = new StreamDatabase(this);
			// The task finishes on the main thread after this method returns, so ListChannel and
			// the other views below are assigned before onPostExecute uses them.
			new ChannelList().execute();

			ListChannel = (ListView) findViewById(R.id.list);
			txtRadio_name = (TextView) findViewById(R.id.txtRadioName);
			txtRadio_num = (TextView) findViewById(R.id.txtRadiono);
			txtRadio_descr = (TextView) findViewById(R.id.txtRadioDescri);
			mPauseButton = (Button) findViewById(R.id.img_bacPause);
			// Toggles playback according to the stored "NotificationStatus": "Play" means a stream
			// is running, so it stops; anything else, including the empty default on first use,
			// starts playback. Exceptions are swallowed.
			mPauseButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (isNetwork()) {
						try {
							
							
							ComponentName mService = new ComponentName(
									getApplicationContext(),
									MediaPlaybackService.class);
							Log.d("Service mService ", "" + mService);
							
							
							SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							String isNotification=settings.getString("NotificationStatus", "");

							
							// Stop branch: posts the notification with a play icon, records
							// "Stop", and sends the service an explicit intent whose action and
							// "command" extra are both "stop".
							if (isNotification.equals("Play")) {
								
								NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							
								Notification notification = new Notification(R.drawable.notification_icon, 
										getString(R.string.app_name),
										System.currentTimeMillis());
								
								RemoteViews  contentView=new RemoteViews(getPackageName(),R.layout.notification);
								notification.contentView=contentView;
								notification.contentView.setTextViewText(R.id.tvTitle, "Stop");
								notification.contentView.setImageViewResource(R.id.imageButton1, R.drawable.play); 
								notification.contentView.setOnClickPendingIntent(R.id.imageButton1, PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), NotificationPlayService.class), 0));
								
								
								
								Intent  notificationIntent = new Intent(getApplicationContext(), fenriLiaActivity.class);
								 PendingIntent  contentIntent = PendingIntent.getActivity(getApplicationContext(), 1, notificationIntent, 0);
								notification.contentIntent = contentIntent;
								
								
								// Id 1001 is shared with setNotification and onDestroy, so each
								// post replaces the previous notification and onDestroy removes
								// it.
								nm.notify(1001, notification);

								
								
						
								SharedPreferences isNotificationpre =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							    SharedPreferences.Editor editor = isNotificationpre.edit();
								editor.putString("NotificationStatus", "Stop");
								editor.commit();
								
								Intent intentser = new Intent("stop");
								intentser.putExtra("command","stop");
								intentser.setComponent(mService);
								startService(intentser);
								txtRadio_name.setText(Url_name);
								txtRadio_descr.setText("Stop");
								mPauseButton.setBackgroundResource(R.drawable.play);
								
							
							}
							else {
								NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

								Notification notification = new Notification(R.drawable.notification_icon, 
										getString(R.string.app_name),
										System.currentTimeMillis());
								
								RemoteViews  contentView=new RemoteViews(getPackageName(),R.layout.notification);
								notification.contentView=contentView;
								notification.contentView.setTextViewText(R.id.tvTitle, "Connecting");
								notification.contentView.setImageViewResource(R.id.imageButton1, R.drawable.pause); 
								notification.contentView.setOnClickPendingIntent(R.id.imageButton1, PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), NotificationPlayService.class), 0));
								
								
								
								Intent  notificationIntent = new Intent(getApplicationContext(), fenriLiaActivity.class);
								 PendingIntent  contentIntent = PendingIntent.getActivity(getApplicationContext(), 1, notificationIntent, 0);
								notification.contentIntent = contentIntent;
								
								
								nm.notify(1001, notification);

								
								
						
								SharedPreferences isNotificationpre =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							    SharedPreferences.Editor editor = isNotificationpre.edit();
								editor.putString("NotificationStatus", "Play");
								editor.commit();
								
								
								Intent intentser = new Intent("play");
								intentser.putExtra("command","play");
								intentser.setComponent(mService);
								startService(intentser);

								// Keeps only the part after the first hyphen: "Rock-FM" splits
								// into ["Rock", "FM"] and becomes "FM". The limit -1 keeps empty
								// trailing parts, so "Rock-" becomes "".
								if(containsHyphen(Url_name)){
									String[] separated = Url_name.split("-", -1);
									Log.e("songTitleArtist split",""+separated);
									Url_name=separated[1];
								}
								txtRadio_name.setText(Url_name);
								txtRadio_descr.setText("Connecting");
								mPauseButton.setBackgroundResource(R.drawable.pause);
								
								
							}


						} catch (Exception e) {

						}

					}

					else {

						showAlert();
					}
				}
			});

			ivFavorite = (ImageView) findViewById(R.id.img_channel);
			// Switches between the favorites stored in StreamDatabase and the full channel list,
			// and resets all four category buttons to their unselected images.
			ivFavorite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (isNetwork()) {

						
							btnfav1.setBackgroundResource(R.drawable.top_left);
							btnfav2.setBackgroundResource(R.drawable.bottom_left);
							btnfav3.setBackgroundResource(R.drawable.top_right);
							btnfav4.setBackgroundResource(R.drawable.bottom_right);
							mStreamdb.getReadableDatabase();
							Cursor cursor = mStreamdb.getFavList();
							// An empty or missing favorites cursor only shows a toast; the list
							// shown and boolfav stay unchanged.
							if (cursor == null || !cursor.moveToFirst()) {
								Log.i("cursor", "null");
								Toast.makeText(getApplicationContext(),
										"Favorite list empty!",
										100)
										.show();
							} else {
								if (boolfav) {
									booldelfav = true;
									Log.i("boolfav", "" + boolfav);
									boolfav = false;
									ivFavorite
									.setBackgroundResource(R.drawable.callfav);
									Log.i("cursor", "not null");
									arrayItemChannel.clear();
									listChanel.clear();
									

									// moveToFirst already placed the cursor on row one, so a
									// do-while reads every row including the first.
									do {
										HashMap<String, String> map = new HashMap<String, String>();

										String dbid = cursor.getString(cursor
												.getColumnIndex("RadioId"));
										String dbname = cursor
												.getString(cursor
														.getColumnIndex("RadioName"));
										String dburl = cursor
												.getString(cursor
														.getColumnIndex("RadioUrl"));

										Log.i("channel_id", "" + dbid);

										map.put(Tag_channel_id, dbid);
										map.put(Tag_channel_tital, dbname);
										map.put(Tag_channel_url, dburl);
										arrayItemChannel.add(map);
										listChanel.add(dbname);
									} while (cursor.moveToNext());
									Log.i("channel list", "" + arrayItemChannel);
									// showList builds a new adapter over listChanel, and the list
									// view is then switched to it.
									showList(listChanel);
									ListChannel.setAdapter(indexlistviewAdapter);

								} else {
									booldelfav = false;
									Log.i("boolfav", "" + boolfav);
									ivFavorite
									.setBackgroundResource(R.drawable.btnfav);
									boolfav = true;
									// Leaving the favorites view reloads the full list from the
									// web service.
									new ChannelList().execute();
								}

							}

							cursor.close();
						

					} else {
						showAlert();
					}
				}

			});

			mNextButton = (RepeatingImageButton) findViewById(R.id.img_forword);
			mPrevButton = (RepeatingImageButton) findViewById(R.id.img_backword);
			numStar = (Button) findViewById(R.id.img_bacStar);
			btn_fbShare = (Button) findViewById(R.id.img_bacFacebook);

			// Sharing needs a selected station. A stored valid session posts directly; otherwise
			// login runs, and FbLoginDialogListener then fetches the user name, whose handler
			// posts to the wall.
			btn_fbShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String s = arrayItemFbData.get(0).get("facebook_key");

					if (isNetwork()) {
						if (Url_name == null) {
							Toast.makeText(tabRadio.this,
									"no radio play to share", 2000).show();

						} else {
							SessionStore.restore(mFacebook, tabRadio.this);
							if (mFacebook.isSessionValid()) {
								postOnWall();
							} else {
								mFacebook.authorize(tabRadio.this, PERMISSIONS,
										-1, new FbLoginDialogListener());
							}
						}
					} else {
						showAlert();
					}

				}
			});

			// Toggles the selected station as a favorite: a missing row is inserted, an existing
			// one is deleted. updateFav records the title or the same "NoHost" marker that
			// processUri gives to new beans.
			numStar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (isNetwork()) {

						// radioid stays null until a station has been selected by a list click or
						// restored by checkFirstItem.
						if (radioid == null) {
							Toast.makeText(getApplicationContext(),
									"Select song list", 100)
									.show();

						} else {

							mStreamdb.getReadableDatabase();
							Cursor cursor = mStreamdb.check(radioid);
							if (cursor == null || !cursor.moveToFirst()) {
								Log.i("cursor", "null");

								mStreamdb.insert(radioid, dbUrl_name, Url_Radio);
								mStreamdb.updateFav(Url_Radio, dbUrl_name);
								numStar.setBackgroundResource(R.drawable.yellow);
							} else {
								Log.i("cursor", "not null");

								String num = cursor.getString(cursor
										.getColumnIndex("RadioId"));
								Log.i("radioname", num);
								mStreamdb.deleteRadio(num);

							
								mStreamdb.updateFav(Url_Radio, "NoHost");

								Log.i("radioname delete", num);
								numStar.setBackgroundResource(R.drawable.star);

								// While the favorites list is on screen, it is rebuilt from the
								// database so an unstarred station disappears; if none remain, the
								// list is emptied.
								if (booldelfav) {
									cursor.close();
									mStreamdb.getReadableDatabase();
									cursor = mStreamdb.getFavList();

									if (cursor == null
											|| !cursor.moveToFirst()) {

										arrayItemChannel.clear();
										listChanel.clear();

										showList(listChanel);
										ListChannel
										.setAdapter(indexlistviewAdapter);

									}

									else {
										ivFavorite
										.setBackgroundResource(R.drawable.callfav);
										Log.i("cursor", "not null");
										arrayItemChannel.clear();
										listChanel.clear();

										do {
											HashMap<String, String> map = new HashMap<String, String>();

											String dbid = cursor
													.getString(cursor
															.getColumnIndex("RadioId"));
											String dbname = cursor
													.getString(cursor
															.getColumnIndex("RadioName"));
											String dburl = cursor
													.getString(cursor
															.getColumnIndex("RadioUrl"));

											map.put(Tag_channel_id, dbid);
											map.put(Tag_channel_tital, dbname);
											map.put(Tag_channel_url, dburl);
											arrayItemChannel.add(map);
											listChanel.add(dbname);
										} while (cursor.moveToNext());
										Log.i("channel list", "" + listChanel);
										showList(listChanel);
										ListChannel
										.setAdapter(indexlistviewAdapter);

									}

								}
							}
							cursor.close();
						}
					}

					else {
						showAlert();
					}
				}
			});

			// Moves to the next row and wraps at the end: with 5 rows, position 4 becomes 5 and is
			// reset to 0.
			mNextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (isNetwork()) {
						position_ofSong++;
						if (position_ofSong == arrayItemChannel.size()) {
							position_ofSong = 0;
						}
						// performItemClick runs the list's item listener right away, which selects
						// the station and calls processUri; the preference writes below then
						// replace the trimmed title that listener stored with the full one.
						ListChannel.performItemClick(ListChannel.getAdapter()
								.getView(position_ofSong, null, null),
								position_ofSong, position_ofSong);
						ListChannel.requestFocusFromTouch();
						ListChannel.setSelection(position_ofSong);
						ListChannel.setItemChecked(position_ofSong, true);
						ListChannel.setSelector(R.drawable.row_selector);
						ListChannel.setItemsCanFocus(true);

						String url = arrayItemChannel.get(position_ofSong).get(
								Tag_channel_url);
						String urlname = arrayItemChannel.get(position_ofSong)
								.get(Tag_channel_tital);
						Log.i(" next Chhanel id", "" + position_ofSong);

						Log.i(" arraylist size", "" + arrayItemChannel.size());
						dbUrl_name=urlname;

						SharedPreferences.Editor editor = mPreferences.edit();
						editor.putString("NotificationTitle", urlname);
						editor.putString("NotificationRadioUrl", url);
						editor.commit();
						txtRadio_name.setText(urlname);
						txtRadio_descr.setText("Connecting");
						setNotification(urlname);
					}

					else {
						showAlert();
					}
				}

			});

			// At the first row, position 0 becomes -1 and is reset to 0, the preference updates
			// are skipped, and row 0 is clicked again.
			mPrevButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (isNetwork()) {
						position_ofSong--;

						if (position_ofSong == -1) {
							position_ofSong = 0;

						} else {
							String url;
							url = arrayItemChannel.get(position_ofSong).get(
									Tag_channel_url);
							String urlname = arrayItemChannel
									.get(position_ofSong).get(
											Tag_channel_tital);
							Log.i(" prev Chhanel id", "" + position_ofSong);
							

							
							// These writes come before performItemClick, so here the item
							// listener's trimmed title is the one left in "NotificationTitle".
							SharedPreferences.Editor editor = mPreferences.edit();
							editor.putString("NotificationTitle", urlname);
							editor.putString("NotificationRadioUrl", url);
							editor.commit();
							txtRadio_name.setText(urlname);
							txtRadio_descr.setText("Connecting");
							dbUrl_name=urlname;
							setNotification(urlname);
						}
						ListChannel.performItemClick(ListChannel.getAdapter()
								.getView(position_ofSong, null, null),
								position_ofSong, position_ofSong);
						ListChannel.requestFocusFromTouch();
						ListChannel.setSelection(position_ofSong);
						ListChannel.setItemChecked(position_ofSong, true);
						ListChannel.setSelector(R.drawable.row_selector);
						ListChannel.setItemsCanFocus(true);
					} else {
						showAlert();
					}

				}
			});

			mSortedByName = mPreferences.getBoolean("sortbyname", false);

			ListChannel
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// Makes the tapped row the current station, sets the star to its favorite state,
				// trims the title for display, records it for the notification, and starts
				// playback through processUri.
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					if (isNetwork()) {

						// counter and position_ofSong both become the tapped index, so next and
						// previous continue from this row.
						counter = position;
						Url_Radio = arrayItemChannel.get(position).get(
								Tag_channel_url);

						Url_name = arrayItemChannel.get(position).get(
								Tag_channel_tital);
						radioid = arrayItemChannel.get(position).get(
								Tag_channel_id);
						dbUrl_name=Url_name;		
						dbUrl_Radio=Url_Radio;
						Log.i("Url_Radio", "" + Url_Radio);
						Log.i("Url_name", Url_name);
						mStreamdb.getReadableDatabase();

						Cursor cursor = mStreamdb.check(radioid);
						if (cursor == null || !cursor.moveToFirst()) {
							Log.i("cursor", "null");
							numStar.setBackgroundResource(R.drawable.star);

						} else {
							Log.i("cursor", "not null");
							numStar.setBackgroundResource(R.drawable.yellow);

						}
						cursor.close();

						Log.i("value uppar", ""
								+ arrayItemChannel.get(position).get(
										Tag_channel_url));

						position_ofSong = position;

						if(containsHyphen(Url_name)){
							String[] separated = Url_name.split("-", -1);
							Log.e("songTitleArtist split",""+separated);
							Url_name=separated[1];
						}



						SharedPreferences  isNotificationpre =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = isNotificationpre.edit();
						editor.putString("NotificationTitle", Url_name);
						editor.commit();

						
						Log.i("save", ""+Url_name);

						txtRadio_name.setText(Url_name);
						txtRadio_descr.setText("Connecting");
						currenturl = Url_Radio;

						setNotification(Url_name);

						processUri(Url_Radio);




					} else {
						showAlert();
					}

				}
			});

		} else {
			showNetAlert();

		}

	}

	// Posts the playback notification 1001 titled with the station's name, as the play button does.
	protected void setNotification(String name) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.notification_icon, getString(R.string.app_name), System.currentTimeMillis());
		notification.contentView = new RemoteViews(getPackageName(), R.layout.notification);
		notification.contentView.setTextViewText(R.id.tvTitle, name);
		notification.contentView.setImageViewResource(R.id.imageButton1, R.drawable.pause);
		// Passing the same intent and request code returns the same PendingIntent each time, so
		// the notification button always starts NotificationPlayService.
		notification.contentView.setOnClickPendingIntent(R.id.imageButton1, PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), NotificationPlayService.class), 0));
		notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 1, new Intent(getApplicationContext(), fenriLiaActivity.class), 0);
		nm.notify(1001, notification);
	}

	/**
	 * The dialog cannot be cancelled, and its only button finishes the activity; unlike
	 * showNetAlert it offers no retry.
	 */
	protected void showAlert() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(tabRadio.this);
		alertDialogBuilder.setMessage("Internet connection not available.")
		.setCancelable(false)
		.setPositiveButton("Cloase",
		new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id){
		
				      finish();

			}
		});
		
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();
	

		
	}
	
	/**
	 * true only when an active network exists and is connected or connecting.
	 */
	private boolean isNetwork() {
		boolean isnet = false;
		ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		 if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting())  {
			isnet = true;
		}
		return isnet;
	}

	/**
	 * "Try again?" reruns loadcreate and then followStatus, because the followStatus run by
	 * onStart did nothing while offline and without a wake lock.
	 */
	private void showNetAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				tabRadio.this);
		alertDialogBuilder
		.setMessage("Internet connection not available.")
		.setCancelable(false)
		.setPositiveButton("Exit",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				finish();
			}
		})
		.setNegativeButton("Try again?",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				 loadcreate();
				 followStatus();
			}
		});
 
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

	/**
	 * Restores the station fields and the star image for a row without starting playback; 1001,
	 * the value setCounter returns when no title matches, leaves everything unchanged.
	 */
	protected void checkFirstItem(int position) {

		if (position == 1001) {

		} else {

			Url_Radio = arrayItemChannel.get(position).get(Tag_channel_url);

			Url_name = arrayItemChannel.get(position).get(Tag_channel_tital);
			radioid = arrayItemChannel.get(position).get(Tag_channel_id);
			dbUrl_name=Url_name;		
			dbUrl_Radio=Url_Radio;
			Log.i("Url_Radio", "" + Url_Radio);
			Log.i("Url_name", Url_name);
			mStreamdb.getReadableDatabase();

			Cursor cursor = mStreamdb.check(radioid);
			if (cursor == null || !cursor.moveToFirst()) {
				Log.i("cursor", "null");
				numStar.setBackgroundResource(R.drawable.star);
 
			} else {
				Log.i("cursor", "not null");
				numStar.setBackgroundResource(R.drawable.yellow);

			}
			cursor.close();

		}

	}

	
	// check alarm service is running or not
	
	protected boolean alramservice() {
		boolean isMyServiceRunning=false;
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.fenriLia.Mp3PlayerService".equals(service.service
					.getClassName())) {

				isMyServiceRunning = true;
				break;
			}
		}
		
		
		return isMyServiceRunning;
		
	}

	// check song name

	public boolean containsHyphen(String text) {
		Pattern pattern = Pattern.compile("-");
		Matcher matcher = pattern.matcher(text);
		if (matcher.find() == true) {
			return true;
		} else {
			return false;
		}

	}

	// check service is running or not
	public boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("net.sourceforge.servestream.service.MediaPlaybackService"
					.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When a station was selected before, its new index is found by title and restored: if
	 * dbUrl_name is "B" in [A, B, C], the index is 1. The adapter is only built here, and every
	 * caller then sets it on ListChannel.
	 */
	public void showList(ArrayList<String> names) {
		if(dbUrl_name!=null){
			counter = setCounter(dbUrl_name);
			checkFirstItem(counter);
		}
		
		indexlistviewAdapter = new IndexListViewAdapter(tabRadio.this,
				names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return super.getView(position, convertView, parent);
			}
		};
	}

	// facebook connect
	private void postOnWall() {

		String strgetsong = txtRadio_descr.getText().toString();
		Log.i("song name", strgetsong);
		
		if (strgetsong == null) {
			Log.i("song name", "null");
			
			strgetsong = dbUrl_name;
			
		} else {
			if (strgetsong.equals("Buffering")) {
				
				strgetsong = dbUrl_name;
				

			} else if (strgetsong.equals("Connecting")) {
				strgetsong = dbUrl_name;

			}
			else if (strgetsong.equals("Stop")) {
				strgetsong = dbUrl_name;

			}
		}

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The name is stored by getFbName after login and is empty if none has been saved.
		String username = settings.getString("FbUserName", "");

		String message=username + " is listening " +strgetsong +" fenriLia Radio.";

		Log.i("message>", message);
		// The feed dialog receives a title line built from the user name, the quoted track and the
		// posting message of the first config entry; its result callbacks do nothing.
		Bundle params = new Bundle();
		params.putString("name",
				username + " is listening &quot;"+strgetsong+"&quot; " +
						"on fenriLia Radio. " +"\n"+arrayItemFbData.get(0).get("posting_message"));
		params.putString("link", "http://app.radio-portal.example");
		params.putString("picture", "http://radio-portal.example/app/icon.png");
		mFacebook.dialog(this, "feed", params, new DialogListener() {

			@Override
			public void onFacebookError(FacebookError e) {
			}

			@Override
			public void onError(DialogError e) {
			}

			@Override
			public void onComplete(Bundle values) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * Posts back through mRunOnUi so the progress dialog and the toast are handled on the main
	 * thread.
	 */
	private final class WallPostListener extends BaseRequestListener {
		public void onComplete(final String response) {
			mRunOnUi.post(new Runnable() {
				@Override
				public void run() {
					pbDailog.cancel();
					Toast.makeText(tabRadio.this, "post successfully",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Shows a progress dialog, then posts the configured message to the user's feed
	 * asynchronously; WallPostListener closes the dialog when the request completes.
	 */
	private void postToFacebook() {

		pbDailog = new ProgressDialog(this);
		pbDailog.setMessage("Loading..");
		pbDailog.setCancelable(false);
		pbDailog.show();

		AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(mFacebook);
		Bundle params = new Bundle();
		params.putString("caption", "testing by me");
		params.putString("message", arrayItemFbData.get(0).get("posting_message"));
		mAsyncFbRunner.request("me/feed", params, "POST", new WallPostListener());
	}

	/**
	 * A successful login saves the session and fetches the user name; a Facebook or dialog error
	 * shows a toast, and cancel and the request callbacks do nothing.
	 */
	private final class FbLoginDialogListener implements DialogListener, RequestListener  {
		public void onComplete(Bundle values) {
			SessionStore.save(mFacebook, tabRadio.this);

			getFbName();

		}

		public void onFacebookError(FacebookError error) {
			Toast.makeText(tabRadio.this, "Facebook connection failed",
					Toast.LENGTH_SHORT).show();
		}

		public void onError(DialogError error) {
			Toast.makeText(tabRadio.this, "Facebook connection failed",
					Toast.LENGTH_SHORT).show();
		}

		public void onCancel() {
		}

		@Override
		public void onComplete(String response) {

		}

		@Override
		public void onIOException(IOException e) {

		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e) {

		}

		@Override
		public void onMalformedURLException(MalformedURLException e) {

		}

	}

	/**
	 * Opens the feed dialog with fixed text and reports the result in a toast.
	 */
	private void sharePost() {

		Bundle params = new Bundle();
		params.putString("caption", "Caption");
		params.putString("message", "I am listing OnWebRadio");
		params.putString("link", "http://");
		params.putString("picture", "http://image");

		mFacebook.dialog(this, "feed", params, new DialogListener() {
			public void onFacebookError(FacebookError e) {
				Toast.makeText(getApplicationContext(), "share fail!", Toast.LENGTH_LONG).show();
			}

			public void onError(DialogError e) {
				Toast.makeText(getApplicationContext(), "share fail!", Toast.LENGTH_LONG).show();
			}

			public void onComplete(Bundle values) {
				Toast.makeText(getApplicationContext(), "post on facebook", Toast.LENGTH_LONG).show();
			}

			public void onCancel() {
			}
		});

	}

	/**
	 * With a valid session, the user is asked to confirm disconnecting; without one, login starts.
	 */
	private void onFacebookClick() {

		if (mFacebook.isSessionValid()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Delete current Facebook connection?")
			.setCancelable(false)
			.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog,
						int id) {
					fbLogout();
				}
			})
			.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog,
						int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder
					.create();
			alert.show();
		} else {
			mFacebook.authorize(this, PERMISSIONS, -1,
					new FbLoginDialogListener());
		}

	}

	/**
	 * Clears the stored session and logs out on a worker thread, then sends tmHandler 0 for
	 * success or 1 when logout threw. pbDailog must already exist, since this reuses it.
	 */
	private void fbLogout() {
		pbDailog.setMessage("Disconnecting from Facebook");
		pbDailog.setCancelable(false);
		pbDailog.show();

		new Thread() {
			@Override
			public void run() {
				SessionStore.clear(tabRadio.this);
				int what = 1;
				try {
					mFacebook.logout(tabRadio.this);
					what = 0;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				tmHandler.sendMessage(tmHandler.obtainMessage(what));
			}
		}.start();
	}

	/**
	 * Receives the result of getFbName: what 0 carries the name in obj, and an empty name is shown
	 * as "No Name". The wall post opens whether or not the lookup succeeded.
	 */
	private Handler mFbHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pbDailog.dismiss();
			if (msg.what == 0) {
				String username = (String) msg.obj;
				if (username.equals(""))
					username = "No Name";
				Toast.makeText(tabRadio.this,
						"Connected to Facebook as " + username,
						Toast.LENGTH_SHORT).show();

			} else

				Toast.makeText(tabRadio.this, "Connected to Facebook",
						Toast.LENGTH_SHORT).show();
			postOnWall();
		}
	};

	/**
	 * Closes the progress dialog and reports the logout result sent by fbLogout.
	 */
	private Handler tmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			pbDailog.dismiss();

			if (msg.what == 1)
				Toast.makeText(tabRadio.this, "Facebook logout failed",
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(tabRadio.this, "Disconnected from Facebook",
						Toast.LENGTH_SHORT).show();

		}
	};

	/**
	 * Reads the profile on a worker thread into the user fields and saves them.
	 * JSONObject.getString throws for a missing key, so the first absent field ends the step; the
	 * exception is then reported and saveDatails does not run.
	 */
	public void getProfileInformation() {
		pbDailog.setMessage("Loading..");
		pbDailog.show();

		new Thread() {
			@Override
			public void run() {

				try {
					String jsonUser = mFacebook.request("me");

					JSONObject profile = (JSONObject) new JSONTokener(jsonUser)
							.nextValue();
					profile.getString("name");

					userName=profile.getString("name");

					String email = profile.getString("email");
					userID = profile.getString("id");
					String userImageGet = "http://graph.facebook.com/"+userID+"/picture?type=small";
					userImage=userImageGet;
					uUserName=profile.getString("username");
					uFirstName=profile.getString("first_name");
					uLastName=profile.getString("last_name");
					uEmail=profile.getString("email");
					uGender=profile.getString("gender");
					uLocale=profile.getString("locale");


					Log.i("user id", ""+userID);
					Log.i("username", ""+profile.getString("username"));
					Log.i("email", ""+email);
					Log.i("firstname", ""+profile.getString("first_name"));
					Log.i("lastname", ""+profile.getString("last_name"));
					Log.i("gender", ""+profile.getString("gender"));
					Log.i("locale", ""+profile.getString("locale"));
					Log.i("lastname", ""+profile.getString("last_name"));
					Log.i("user pic url", ""+userImage);

					saveDatails();

				} catch (Exception ex) {
					ex.printStackTrace();
					BugSenseHandler.sendException(ex);

				}
			}
		}.start();
	}

	/**
	 * Filled by getProfileInformation and sent by downloadFacebookFriends_async, which converts
	 * each with String.valueOf, so a field never set is sent as the text "null".
	 */
	String userName,userID,userImage,userFevList;
	protected String uaccess_token;
	protected String uAppUserId;
	String uUserName,uFirstName,uLastName,uEmail,uGender,uLocale,userFrdsId;

	/**
	 * Runs on its own thread in two steps: first it collects the ids of friends who are app users,
	 * then it sends the user fields and that id list to an external API and stores the reply as
	 * "AppUserId". Each step catches its own exceptions, so a failure in the first does not stop
	 * the second.
	 */
	protected void downloadFacebookFriends_async() {
		new Thread(new Runnable() {
			private ArrayList<String> SpinnerList;
			private ArrayList<String[][]> list;

			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putString("method", "fql.query");
				String query = "SELECT uid, name, pic_square,is_app_user FROM user WHERE uid IN (select uid2 from friend where uid1=me()) order by name";
				params.putString("query", query);
				try {
					params.putString("access_token", mFacebook.getAccessToken());
					String response = mFacebook.request(params);
					// Saves the raw query response in the app cache directory before parsing.
					File file = new File(getCacheDir(), "jsonFriends");
					Tools.saveStringToFile(response, file);
					JSONArray json = new JSONArray(response);
					list = new ArrayList<String[][]>();

					// A single array is reused for every friend; only the uid, name and
					// is_app_user slots are written, and each id is copied into isappuserlist
					// before the next overwrite.
					String[][] friendsToList = new String[1][4];

					SpinnerList = new ArrayList<String>();

					for (int i = 0; i < json.length(); i++) {
						friendsToList[0][0] = json.getJSONObject(i).getString(
								"uid");
						friendsToList[0][1] = json.getJSONObject(i).getString(
								"name");
						friendsToList[0][3] = json.getJSONObject(i).getString(
								"is_app_user");
						// Boolean.parseBoolean is true only for "true" in any letter case, so any
						// other value skips the friend.
						boolean boolisappuser= Boolean.parseBoolean(json.getJSONObject(i).getString(
								"is_app_user").toString());

						if (boolisappuser){
							
							Log.e("isappuser",">>"+friendsToList[0][0]+":"+friendsToList[0][1]+":"+friendsToList[0][3]);

							String appid=friendsToList[0][0];
							isappuserlist.add(appid);
							
						}

					}
					// List.toString gives "[11, 22]"; removing the brackets leaves "11, 22" to
					// send as one parameter.
					userFrdsId=isappuserlist.toString();
					userFrdsId = userFrdsId.replaceAll("\\[|\\]", "");
				
					
					
					Log.i("isappuser list",""+isappuserlist);
					Log.i("userFrdsId",""+userFrdsId);
					
				} catch (MalformedURLException e) {
					e.printStackTrace();
					BugSenseHandler.sendException(e);

				} catch (IOException e) {
					e.printStackTrace();
					BugSenseHandler.sendException(e);

				} catch (JSONException e) {
					e.printStackTrace();
					BugSenseHandler.sendException(e);

				}
				
				
				
				
				 // Every value is URL-encoded as UTF-8 before it is appended to the request line.
				 try {
					 uaccess_token = mFacebook.getAccessToken();
				 // Create a new HttpClient and Post Header
		            HttpClient httpclient = new DefaultHttpClient();
		            HttpPost httppost = new HttpPost("https://partner-api.example/Auths/ExternalApi.aspx?command=FacebookUser&param1="+URLEncoder.encode(String.valueOf(userID), "UTF-8")+"&param2="+URLEncoder.encode(String.valueOf(uaccess_token), "UTF-8")+"&param3="+URLEncoder.encode(String.valueOf(uUserName), "UTF-8")+"&param4="+URLEncoder.encode(String.valueOf(uEmail), "UTF-8")+"&param5="+URLEncoder.encode(String.valueOf(uFirstName), "UTF-8")+"&param6="+URLEncoder.encode(String.valueOf(uLastName), "UTF-8")+"&param7="+URLEncoder.encode(String.valueOf(uGender), "UTF-8")+"&param8="+URLEncoder.encode(String.valueOf(uLocale), "UTF-8")+"&param9="+URLEncoder.encode(String.valueOf(userFrdsId), "UTF-8")+"&param10=AndroidApp");
		            Log.w("Link 1", ""+"http://partner-api.example/Auths/ExternalApi.aspx?command=FacebookUser&param1="+userID+"&param3="+uUserName+"&param4="+uEmail+"&param5="+uFirstName+"&param6="+uLastName+"&param7="+uGender+"&param8="+uLocale+"&param9="+userFrdsId+"&param10=AndroidApp");
		            
		            // Execute HTTP Post Request
	                ResponseHandler<String> responseHandler = new BasicResponseHandler();
	                String responseBody = httpclient.execute(httppost, responseHandler);
	                Log.w("APPLICATION USERID", "" + responseBody);
	                uAppUserId=responseBody;
	                
	                // A non-null reply body is saved as the app user id.
	                if(responseBody!=null){
	                	SharedPreferences settings = PreferenceManager
	            .getDefaultSharedPreferences(tabRadio.this);
	            SharedPreferences.Editor editor = settings.edit();
	            editor.putString("AppUserId", uAppUserId.toString());
	            editor.commit();
	            }
	                
	                saveDatails();
	                
	      
		        } catch (ClientProtocolException e) {
		        	e.printStackTrace();
					BugSenseHandler.sendException(e);
		        	
		         
		        } catch (IOException e) {
		        	e.printStackTrace();
					BugSenseHandler.sendException(e);
		        	
		            
		        }
				

			}
		}).start();
	}
	
	// save details to preferences
	protected void saveDatails() {
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("FbUserId", userID.toString());
		editor.putString("FbUserName", userName.toString());
		editor.putString("FbUserImageUrl", userImage.toString());
		
		editor.commit();
		pbDailog.dismiss();

	}

	/**
	 * Fetches the profile name on a worker thread and stores it as "FbUserName" for postOnWall. It
	 * sends mFbHandler 0 with the name on success, or 1 with an empty name if the request or
	 * parsing threw.
	 */
	private void getFbName() {
		pbDailog.setMessage("Loading..");
		pbDailog.setCancelable(false);
		pbDailog.show();

		new Thread() {
			@Override
			public void run() {
				String name = "";
				int what = 1;

				try {
					String me = mFacebook.request("me");
					JSONObject jsonObj = (JSONObject) new JSONTokener(me).nextValue();
					Log.i("fb json", "" + jsonObj);

					name = jsonObj.getString("name");

					SharedPreferences isNotificationpre =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				    SharedPreferences.Editor editor = isNotificationpre.edit();
					editor.putString("FbUserName", name);
					editor.commit();
					what = 0;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				mFbHandler.sendMessage(mFbHandler.obtainMessage(what, name));
			}
		}.start();
	}

	

	/**
	 * Linear search by title that returns the first matching index, or 1001 when nothing matches:
	 * for titles [A, B, C] and name "C" it returns 2.
	 */
	protected int setCounter(String name) {
		int cnt = 1001;
		for (int i = 0; i < arrayItemChannel.size(); i++) {
			String chkName = arrayItemChannel.get(i).get(Tag_channel_tital);
			if (chkName.equals(name)) {
				cnt = i;
				break;
			}

		}
		Log.i("url name", name);
		Log.i("url name", name);
		Log.i("url name", name);
		return cnt;
	}

	public void setHeader() {
		Log.i("setHeader>>>>>>>>", "true");

	}

	/**
	 * Loads all channels and the category list in the background, stores a URI record for each
	 * channel, and on the main thread swaps the results into the shown lists. It also seeds
	 * favorites on first launch, labels the category buttons, starts DownloadFacebook, and plays a
	 * pending alarm station.
	 */
	public class ChannelList extends AsyncTask<String, Void, Void> {
		// filled off the main thread; the lists that the list view shows take them over in onPostExecute
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		ArrayList<String> names = new ArrayList<String>();

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// A new progress dialog replaces pbDailog; on success it stays open until
			// DownloadFacebook dismisses it.
			pbDailog = new ProgressDialog(tabRadio.this);
			pbDailog.setMessage("Loading..");
			pbDailog.setCancelable(false);
			pbDailog.show();

		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				jobject = JSONfunctions
						.getJSONfromURL("http://app.radio-portal.example/webservice/channel.php?fn=getChannelList");

				Log.i("jsonobject value", "" + jobject);
				jArray = jobject.getJSONArray("data");
				Log.i("jArray value", "" + jArray);
				// Clears the database through del before this run's channels are stored again.
				mStreamdb.del();
				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject jobj = jArray.getJSONObject(i);
					Log.i("jobj value", "" + jobj);

					map.put(Tag_channel_id, jobj.getString("channel_id"));
					map.put(Tag_channel_tital, jobj.getString("channel_title"));
					map.put(Tag_channel_url, jobj.getString("channel_url"));

					items.add(map);

					String urlToadd = jobj.getString("channel_url");

					names.add(jobj.getString("channel_title"));
					String urlTitle = jobj.getString("channel_title");
					// Each channel is handled in its own try, so a URL that yields no URI
					// (uri.getScheme then throws) or fails to save is skipped for storage but
					// still listed.
					Uri uri = TransportFactory.getUri(urlToadd);

					if (uri == null) {
						Log.i("add", "null");
					}

					try {
						UriBean bean = TransportFactory.findUri(mStreamdb, uri);
						if (bean == null) {

							bean = TransportFactory.getTransport(
									uri.getScheme()).createUri(uri);
							// Channel beans store the station title in the password field, whereas
							// processUri stores "NoHost" there.
							bean.setPassword(urlTitle);
							bean.setReference(dbUrl_Radio);
							AbsTransport transport = TransportFactory
									.getTransport(bean.getProtocol());
							transport.setUri(bean);

							if (mPreferences.getBoolean("autosave", true)
									&& transport.shouldSave()) {
								mStreamdb.saveUri(bean);
								Log.i("add", urlToadd);
							}

						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}

			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				BugSenseHandler.sendException(e);	
			}
			// The category request has its own try, so it runs even when the channel request
			// failed.
			try {
				jfavobject = JSONfunctions
						.getJSONfromURL("http://app.radio-portal.example/webservice/radiocategory.php?fn=getRadioCategoryList");

				Log.i("fav jsonobject value", "" + jobject);

				jfavarray = jfavobject.getJSONArray("data");
				Log.i("fav jArray value", "" + jfavarray);

				for (int i = 0; i < jfavarray.length(); i++) {
					JSONObject jobj = jfavarray.getJSONObject(i);
					Log.i("jobj value", "" + jobj);

					String item = jobj.getString("radio_name");

					favChannel.add(item);
					favChannelid.add(jobj.getString("radio_category_id"));

				}

			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				BugSenseHandler.sendException(e);
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			Log.i("fav list", "" + favChannel);

			// If either request produced no JSON, the lists stay unchanged and a dialog offers a
			// full reload or closing the screen.
			if (jobject == null || jfavobject == null) {
				pbDailog.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						tabRadio.this);
				alertDialogBuilder.setTitle("Error!")
				.setMessage("Data not found.")
				.setCancelable(false)
				.setPositiveButton("Reload",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						new ChannelList().execute();
					}
				})
				.setNegativeButton("Exit",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {

						finish();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();
			} else {
				// The lists are replaced in place, not reassigned, so the static lists and the
				// arrays read by the item listener keep the same objects.
				listChanel.clear();
				arrayItemChannel.clear();
				listChanel.addAll(names);
				arrayItemChannel.addAll(items);
				
				SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(tabRadio.this);
				// On first launch the flag is cleared, "RadioAlarm" is set to false, and the last
				// three channels become favorites. The counter stops after three: with 10
				// channels, indices 9, 8 and 7 are stored; with 2 channels, only 1 and 0.
				boolean bln=mPreferences.getBoolean("firstTime", true);
				
				  if(bln){
					Log.i("firsttime", "");
					 SharedPreferences.Editor editor = mPreferences.edit();
					 editor.putBoolean("firstTime", false);
					 editor.putBoolean("RadioAlarm", false);
					 editor.commit();
					 int i1=1;
					 mStreamdb.getWritableDatabase();
					 Log.i("firsttime", ""+arrayItemChannel.size());
					 for(int j=arrayItemChannel.size();j>0;j--){
						int size=j-1;
						if(i1>3){
							break;
						}
						i1++;
						String rid= arrayItemChannel.get(size).get(
								Tag_channel_id);
						String rname= arrayItemChannel.get(size).get(
								Tag_channel_tital);
						String rurl= arrayItemChannel.get(size).get(
								Tag_channel_url);
						Log.i("firsttime "+i1,rid+","+rname+","+rurl);
						mStreamdb.insert(rid, rname, rurl);
						mStreamdb.updateFav(rurl, rname);
					}
					
				}
				

				// Requires favChannel to hold at least four names, one for each category button.
				btnfav1.setText(favChannel.get(0));
				btnfav2.setText(favChannel.get(1));
				btnfav3.setText(favChannel.get(2));
				btnfav4.setText(favChannel.get(3));

				HashMap<String, String> map_res = new HashMap<String, String>();
				Log.i("value map_res", "" + map_res);
				new SimpleAdapter(tabRadio.this,
						arrayItemChannel, R.layout.listviewchannel, new String[] {
								Tag_channel_id, Tag_channel_tital }, new int[] {
										R.id.tvChannelNo, R.id.tvChannelList });
				showList(listChanel);
				ListChannel.setAdapter(indexlistviewAdapter);

				// Started only after the channel data is in place; its onPostExecute closes the
				// progress dialog opened above.
				new DownloadFacebook().execute();

				
				
				//for alarm purpose radio start 
				
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// The default is true, but the first-launch block has just stored false, so the
				// alarm branch never runs on first launch.
				boolean bln1=settings.getBoolean("RadioAlarm", true);
				
				// The flag is cleared before playing, so the stored alarm station ("fennoLixUrl"
				// with its name) plays only once per setting.
				if(bln1){
					  SharedPreferences.Editor editor = mPreferences.edit();
						
						editor.putBoolean("RadioAlarm", false);
						editor.commit();
					String alramurl=mPreferences.getString("fennoLixUrl", "");
					
					Url_name=mPreferences.getString("fennoLixName", "");

					  Log.i("alarm>>>>>>>>>>>>>>","true "+alramurl);
					 
					  
					    SharedPreferences  isNotificationpre =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    SharedPreferences.Editor editor1 = isNotificationpre.edit();
						editor1.putString("NotificationTitle", Url_name);
						editor1.commit();
						txtRadio_name.setText(Url_name);
						txtRadio_descr.setText("Connecting");
						
						 setNotification(Url_name);
						processUri(alramurl);
					}
				else {
					   Log.i("alarm>>>>>>>>>>>>>","false ");
				}
				
			}

		}
	}

	/**
	 * Loads the channels of one category. The shown list is replaced only when the service reports
	 * success; otherwise the button images are reset and a toast is shown.
	 */
	public class FavChannelList extends AsyncTask<String, Void, Void> {
		// as in ChannelList, the shown lists take these over in onPostExecute
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		ArrayList<String> names = new ArrayList<String>();

		@Override
		protected void onPreExecute() {

			pbDailog = new ProgressDialog(tabRadio.this);
			pbDailog.setMessage("Loading..");
			pbDailog.setCancelable(false);
			pbDailog.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				String strcid = params[0];
				// Reset before each fetch so a failed request cannot reuse the success value of an
				// earlier run.
				favSuccess = null;

				Log.i("link>>>>>", "http://app.radio-portal.example/webservice/channel.php?fn=getChannelList&rc_id="
						+ strcid);

				jobject = JSONfunctions
						.getJSONfromURL("http://app.radio-portal.example/webservice/channel.php?fn=getChannelList&rc_id="
								+ strcid);

				Log.i("jsonobject value", "" + jobject);
				// A null response leaves favSuccess null, which onPostExecute treats as failure;
				// only JSONException is caught here.
				if (jobject != null) {
					favSuccess = jobject.getString("success");
					jArray = jobject.getJSONArray("data");

					Log.i("jArray value", "" + jArray);

					for (int i = 0; i < jArray.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject jobj = jArray.getJSONObject(i);

						map.put(Tag_channel_id, jobj.getString("channel_id"));
						map.put(Tag_channel_tital,
								jobj.getString("channel_title"));
						map.put(Tag_channel_url, jobj.getString("channel_url"));

						items.add(map);

						String urlToadd = jobj.getString("channel_url");

						names.add(jobj.getString("channel_title"));

					}
				}

			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				BugSenseHandler.sendException(e);
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pbDailog.dismiss();

			// Only the exact string "true" counts as success; position_ofSong returns to 0 so next
			// and previous start from the top of the new list.
			if ("true".equals(favSuccess)) {
				arrayItemChannel.clear();
				listChanel.clear();
				position_ofSong = 0;
				arrayItemChannel.addAll(items);
				listChanel.addAll(names);
				Log.i("channel list", "" + listChanel);
				showList(listChanel);
				ListChannel.setAdapter(indexlistviewAdapter);
			} else {
				btnfav1.setBackgroundResource(R.drawable.top_left);
				btnfav2.setBackgroundResource(R.drawable.bottom_left);
				btnfav3.setBackgroundResource(R.drawable.top_right);
				btnfav4.setBackgroundResource(R.drawable.bottom_right);
				Toast.makeText(getApplicationContext(), "Station not available.", 100).show();

			}
		}
	}

	// facebook Task code
	public class DownloadFacebook extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			jobject = JSONfunctions
					.getJSONfromURL("http://app.radio-portal.example/webservice/system.php?fn=getConfigDetails&config_key=facebook");

			Log.i("jsonobject facebook", "" + jobject);

			try {
				jArray = jobject.getJSONArray("data");
				Log.i("jArray value", "" + jArray);

				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject jobj = jArray.getJSONObject(i);
					Log.i("jobj value", "" + jobj);

					map.put("facebook_key", jobj.getString("facebook_key"));
					map.put("fan_page_url", jobj.getString("fan_page_url"));
					map.put("posting_message",
							jobj.getString("posting_message"));

					arrayItemFbData.add(map);

					appid = jobj.getString("facebook_key");

				}

			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closes the progress dialog left open by ChannelList, then stores the app id and
			// builds the Facebook client with the saved session.
			pbDailog.dismiss();

			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("FacebookAppId", appid);
			editor.commit();
			mFacebook = new Facebook(appid);
			SessionStore.restore(mFacebook, tabRadio.this);

		}
	}

	/**
	 * The volume keys move the knob by 10 percentage points and set the stream volume to match;
	 * returning true keeps the default volume handling from running as well. All other keys go to
	 * super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 
		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			
		
			// Up acts only while setvol is below 98: from 47 with setm 15, it becomes 57 and the
			// volume 57*15/100 = 8 by integer division.
			if(setvol<98){
			setvol=setvol+10;
				rv.setRotorPercentage(setvol);	
				int newvol1= Math.round(setvol * setm / 100);
				 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,newvol1 ,0);
			
			}
			
			Log.i("setprogress ++>>>", ""+setvol);
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			// Down acts only while setvol is above 1: from 47 it becomes 37 and the volume
			// 37*15/100 = 5.
			if(setvol>1){
				float setp = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			
				Log.i("setprogress -->>>", "" + setp);
				setvol=setvol-10;
				rv.setRotorPercentage(setvol);
				int newvol1= Math.round(setvol * setm / 100);
				 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,newvol1,0);
			
			}
			
			Log.i("setprogress -->>>", "" + setvol);

	    } 
		else {
			return super.onKeyDown(keyCode, event);
		}
		
		return true;
	}

	
	
	/**
	 * Marks the status "Play" so the next press of the pause button stops playback. It then
	 * resolves the input to a UriBean, shows the preparing dialog, and runs DetermineActionTask,
	 * whose result arrives in onMusicRetrieverPrepared. Any exception is reported and swallowed,
	 * and the method returns true; it returns false only when the input yields no URI.
	 */
	private boolean processUri(String input) {

		try {
			
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("NotificationStatus", "Play");
			editor.commit();
		
			mPauseButton.setBackgroundResource(R.drawable.pause);
			
			
			Uri uri = TransportFactory.getUri(input);
			mToken = MusicUtils.bindToService(this);
			// An input that TransportFactory cannot parse shows a toast and ends here, before any
			// dialog is shown.
			if (uri == null) {
				Toast.makeText(this,"Station not available!", 2000).show();
				return false;
			}
			UriBean bean = TransportFactory.findUri(mStreamdb, uri);

			// Unknown URIs get a new bean marked "NoHost" that points to dbUrl_Radio; it is saved
			// only when "autosave" (default true) is on and the transport agrees.
			if (bean == null) {

				bean = TransportFactory.getTransport(uri.getScheme())
						.createUri(uri);
				bean.setPassword("NoHost");
				bean.setReference(dbUrl_Radio);

				AbsTransport transport = TransportFactory.getTransport(bean
						.getProtocol());
				transport.setUri(bean);

				// check if we need to save the uri
				if (mPreferences.getBoolean("autosave", true)
						&& transport.shouldSave()) {
					mStreamdb.saveUri(bean);

				}
			}
			showDialog(PREPARING_MEDIA);

			mDetermineActionTask = new DetermineActionTask(this, bean, this);
			mDetermineActionTask.execute();



			// Does nothing while no service is bound; once bound, it reads the track details.
			updateTrackInfo();
		
		} catch (Exception e) {
			
			BugSenseHandler.sendException(e);
			
		}

		return true;
	}

	private DetermineActionTask mDetermineActionTask;

	/**
	 * Closes the preparing dialog and ignores the exception thrown when it is not showing.
	 * "undetermined" shows a toast, "browse" opens the browser screen for the scrubbed URI, and
	 * "play" queues the results from index 0.
	 */
	@Override
	public void onMusicRetrieverPrepared(String action, UriBean bean,
			long[] results) {
		try {
			removeDialog(PREPARING_MEDIA);
		} catch (Exception e) {
		}

		if (action.equals("undetermined")) {
			showUrlNotOpenedToast();
		} else if (action.equals("browse")) {
			
			// With "autosave" on, the bean is touched before it is browsed or played.
			if (mPreferences.getBoolean("autosave", true)) {
				mStreamdb.touchUri(bean);
			}
			
			Intent intent = new Intent(tabRadio.this,
					BrowserActivity.class);
			intent.setData(bean.getScrubbedUri());
			startActivity(intent);
		} else if (action.equals("play")) {

			if (mPreferences.getBoolean("autosave", true)) {
				mStreamdb.touchUri(bean);
			}

			MusicUtils.playAll(tabRadio.this, results, 0);
			// osc connects once the service holds the stream, since updateTrackInfo finishes on a null path
			mToken = MusicUtils.bindToService(this, osc);
		}
	}

	/**
	 * The toast appears only while mActivityVisible is true.
	 */
	private void showUrlNotOpenedToast() {
		if (mActivityVisible) {
			Toast.makeText(this, R.string.url_not_opened_message,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStart() {
		
		super.onStart();
		// Starts following the player status at every start once the screen is online and loaded.
		followStatus();
	}

	// Follows the player's status when online and loaded: at each start, and when "Try again?" loads
	// the tab (onCreate has shown the alert of an offline start). onPause and onStop undo it.
	private void followStatus() {
		// mWakeLock is created only by loadcreate, so a screen that started offline follows
		// nothing until the retry loads it.
		if (isNetwork() && mWakeLock != null) {
			mFollowing = true;
			// The screen lock is taken only when "wakelock" is on, which is the default.
			if (mPreferences.getBoolean("wakelock", true)) {
				mWakeLock.acquire();
			}
	
			// Listens for play-state, metadata and dialog broadcasts; onStop unregisters it, and
			// mFollowing keeps registration and removal paired.
			IntentFilter f = new IntentFilter();
			f.addAction("net.sourceforge.servestream.playstatechanged");
			f.addAction("net.sourceforge.servestream.metachanged");
			f.addAction("net.sourceforge.servestream.startdialog");
			f.addAction("net.sourceforge.servestream.stopdialog");
			registerReceiver(mStatusListener, new IntentFilter(f));
	
	
			// Makes sure a database helper exists for processUri.
			if (mStreamdb == null) {
				mStreamdb = new StreamDatabase(this);
			}
	
		}
	}

	private boolean mDeviceHasDpad;
	/**
	 * true from followStatus until onStop; onPause and onStop release the lock and the receiver
	 * only while it is set.
	 */
	private boolean mFollowing;

	/**
	 * If MediaPlaybackService is running, its notification is removed and the service is stopped,
	 * so playback ends with this screen. The database helper is then closed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (isMyServiceRunning()) {
		 
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	        nm.cancel(1001);
			Intent connectionIntentser = new Intent(tabRadio.this, MediaPlaybackService.class);
			stopService(connectionIntentser);
		}

		if (mStreamdb != null) {
			mStreamdb.close();
			mStreamdb = null;
		}

	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Acquires or releases the lock as soon as the setting changes; without reference
		// counting, one release is enough.
		if (key.equals("wakelock")) {
			if (sharedPreferences.getBoolean("wakelock", true)) {
				mWakeLock.acquire();
			} else {
				mWakeLock.release();
			}
		}
	}

	/**
	 * Token from bindToService; onStop passes it to unbindFromService.
	 */
	private MusicUtils.ServiceToken mToken;

	private WakeLock mWakeLock;

	private Toast mToast;

	private RepeatingImageButton mPrevButton;

	private RepeatingImageButton mNextButton;


	private final BroadcastReceiver mStatusListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Metadata changes refresh the text and the button and start the refresh loop after 1
			// ms. This check is a separate if, so the else-if chain below is still evaluated for
			// this action.
			if (action.equals("net.sourceforge.servestream.metachanged")) {
				
				updateTrackInfo();
				setPauseButtonImage();
				queueNextRefresh(1);
			}
			if (action.equals("net.sourceforge.servestream.playstatechanged")) {
				
				setPauseButtonImage();
			} else if (action.equals("net.sourceforge.servestream.startdialog")) {
				try {
					// The preparing dialog is shown or removed only while the screen is visible;
					// exceptions from the dialog calls are only printed.
					if (mParentActivityState == VISIBLE) {
						showDialog(PREPARING_MEDIA);
					}
				} catch (Exception ex) {

					ex.printStackTrace();
				} 
			} else if (action.equals("net.sourceforge.servestream.stopdialog")) {
				if (mParentActivityState == VISIBLE) {
					try {
						removeDialog(PREPARING_MEDIA);
					} catch (Exception ex) {

						ex.printStackTrace();
					}
				}
			}
		}
	};


	/**
	 * Shows the pause image only while a bound service reports that it is playing; it shows the
	 * play image when no service is bound.
	 */
	private void setPauseButtonImage() {
		try {
			if (mService != null && mService.isPlaying()) {
				mPauseButton.setBackgroundResource(R.drawable.pause);
			} else {
				mPauseButton.setBackgroundResource(R.drawable.play);
			}
		} catch (RemoteException ex) {
			BugSenseHandler.sendException(ex);
		}
	}

	/**
	 * On connect it clears mInitialCreation so onResume rebinds later, stores the service stub,
	 * runs startPlayback, and updates the button. Remote errors are ignored.
	 */
	private ServiceConnection osc = new ServiceConnection() {
		public void onServiceConnected(ComponentName classname, IBinder obj) {
			mInitialCreation = false;
			Log.i("Service obj value>>>>>>>>>>>>>>>>>", "create" + obj);
			mService = IMediaPlaybackService.Stub.asInterface(obj);
			startPlayback();
			try {
				// Assume something is playing when the service says it is,
				// but also if the audio ID is valid but the service is paused.
				if (mService.getAudioId() >= 0 || mService.isPlaying()
						|| mService.getPath() != null) {
					setPauseButtonImage();
				}
			} catch (RemoteException ex) {
			}
		}

		// Clearing mService makes the refresh and button code take its unbound paths.
		public void onServiceDisconnected(ComponentName classname) {
			mService = null;
			
		}
	};

	/**
	 * After the first connection, it rebinds if the service was released; if binding fails, QUIT
	 * shows an error dialog that finishes the activity.
	 */
	@Override
	public void onResume() {

		super.onResume();
		if (isNetwork()) {
			Log.v("TAG", "onResume called");
			mParentActivityState = VISIBLE;


			if (!mInitialCreation) {

				if (mService == null) {
					// start polling for service
					mToken = MusicUtils.bindToService(this,
							osc);
					if (mToken == null) {
						mHandler.sendEmptyMessage(QUIT);
					}
				}
				updateTrackInfo();
				setPauseButtonImage();
			}

		}
	}

	/**
	 * While following, it releases the wake lock and marks the screen GONE so broadcasts do not
	 * open dialogs, then removes any preparing dialog.
	 */
	@Override
	public void onPause() {

		super.onPause();

		if (mFollowing) {
			Log.v("TAG", "onPause called");
			mWakeLock.release();
			mParentActivityState = GONE;
			removeDialog(PREPARING_MEDIA);

		}

	}

	/**
	 * Stops following: paused stops queueNextRefresh from scheduling, the pending REFRESH is
	 * removed, the receiver is unregistered, and the service is unbound.
	 */
	@Override
	public void onStop() {

		super.onStop();

		if (mFollowing) {
			mFollowing = false;
			Log.v("TAG", "onStop called");
			paused = true;
			mHandler.removeMessages(REFRESH);

			unregisterReceiver(mStatusListener);

			MusicUtils.unbindFromService(mToken);
			mService = null;

		}
	}

	/**
	 * true only on a d-pad device while one of the three transport buttons has focus.
	 */
	private boolean useDpadMusicControl() {
		return mDeviceHasDpad
				&& (mPrevButton.isFocused() || mNextButton.isFocused() || mPauseButton
						.isFocused());
	}

	/**
	 * REFRESH runs refreshNow and queues the next refresh after the returned delay, forming a loop
	 * that ends when paused is set or the message is removed in onStop. QUIT shows an error dialog
	 * whose button finishes the activity.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case REFRESH:
				long next = refreshNow();
				queueNextRefresh(next);
				break;

			case QUIT:
				new AlertDialog.Builder(tabRadio.this)
				.setTitle(R.string.service_start_error_title)
				.setMessage(R.string.service_start_error_msg)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						finish();
					}
				}).setCancelable(false).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * A negative value means refreshNow reads the position from the service.
	 */
	private long mPosOverride = -1;
	private boolean paused;
	private int seekmethod;

	private boolean mFromTouch = false;

	private long mDuration;


	/**
	 * Stops the service's playback, then refreshes the timing and the button; it does nothing
	 * while unbound and ignores remote errors.
	 */
	private void doStop() {

		try {
			if (mService != null) {
				mService.stop();

				refreshNow();
				setPauseButtonImage();

			}
		} catch (android.os.RemoteException ex) {
			// ignore
		}
	}

	/**
	 * Reuses one Toast, so quick successive messages replace its text instead of stacking.
	 */
	private void showToast(int resid) {
		if (mToast == null) {
			mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		mToast.setText(resid);
		mToast.show();
	}

	/**
	 * Only an intent whose action is "preparevideo" makes the service load its media player and
	 * data source. The intent is then replaced so a later reconnect does not repeat it.
	 */
	private void startPlayback() {
		if (mService == null)
			return;
		Intent intent = getIntent();
		String action = intent.getAction();
		if (action != null) {
			if (action.equals("net.sourceforge.servestream.preparevideo")) {
				try {
					mService.getMediaPlayer();
					mService.setDataSource(false);
				} catch (RemoteException e) {
					e.printStackTrace();
					Log.d("MediaPlaybackActivity",
							"couldn't start playback: " + e);
				}

				setIntent(new Intent());
			}
		}

		updateTrackInfo();
	}

	/**
	 * Removing any pending REFRESH first keeps at most one queued; nothing is queued once paused
	 * is set.
	 */
	private void queueNextRefresh(long delay) {
		if (!paused) {
			Message msg = mHandler.obtainMessage(REFRESH);
			mHandler.removeMessages(REFRESH);
			mHandler.sendMessageDelayed(msg, delay);
		}
	}

	/**
	 * Returns the delay until the next whole second of the position: at 2300 ms it is 1000 - 300 =
	 * 700. A paused track of known duration, an unbound service, or a remote error gives 500.
	 */
	private long refreshNow() {

		if (mService == null)
			return 500;
		try {
			if (!mService.isStreaming() && mService.isCompleteFileAvailable()) {
				mDuration = mService.getCompleteFileDuration();
			}
			long pos = mPosOverride < 0 ? mService.position() : mPosOverride;

			long remaining = 1000 - (pos % 1000);
			if ((pos >= 0) && (mDuration > 0) && !mService.isPlaying()) {
				remaining = 500;
			}
			return remaining;
		} catch (RemoteException ex) {
		}
		return 500;
	}

	/**
	 * Returns at once while unbound. A service with no path, or a remote error, finishes the
	 * activity. Otherwise the status text becomes the track number followed by the track name (or
	 * the media URI when the name is empty), the artist and the album, with no separators.
	 */
	private void updateTrackInfo() {

		if (mService == null) {
			
			Log.i("m service in updateTrackInfo", ""+mService);
			return;
		}

		try {
			String path = mService.getPath();
			if (path == null) {
				finish();
				return;
			}

			txtRadio_descr.setText(mService.getTrackNumber());

			Log.i("track number is", "" + mService.getTrackName());

			String trackName = mService.getTrackName();
			if (trackName == null || trackName.equals("")) {
				trackName = mService.getMediaUri();
			}

			txtRadio_descr.append(trackName);
			Log.i("track name is--", "" + trackName);

			txtRadio_descr.append(mService.getArtistName());
			txtRadio_descr.append(mService.getAlbumName());

			// Streams report their own duration, a downloaded file reports the complete file's
			// duration, and anything else uses 0.
			if (mService.isStreaming()) {
				mDuration = mService.duration();

			} else if (mService.isCompleteFileAvailable()) {
				mDuration = mService.getCompleteFileDuration();
			} else {
				mDuration = 0;
			}
		} catch (RemoteException ex) {
			finish();
		}
	}

	/**
	 * Plays the given URL through the same path as a list click, without changing the selected
	 * row.
	 */
	public void notification(String url) {
		Log.d("Service notification url ", ""+url);
		processUri(url);
		
	}
	


}
