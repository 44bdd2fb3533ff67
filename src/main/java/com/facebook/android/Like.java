package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.net.URLEncoder;

/**
 * WebView showing the Like plugin. With no valid session, a touch starts authorization, and on
 * success the plugin reloads and clicks itself.
 */
public class Like extends WebView {
    // VARIABLES
    private Facebook facebook = null;
    private String uri = "";
    private boolean initializing = false;
    private WebViewClient client = new WebViewClient();
    private Activity activity = null;
    
    public Like(Context context){
        // The view is built on the application context. The original context, which must be an
        // Activity, is kept for authorization and preferences.
        super(context.getApplicationContext());
        initialize(context);
    }
    
    public Like(Context context, AttributeSet attrs){
        super(context.getApplicationContext(), attrs);
        initialize(context);
    }
    
    public Like(Context context, AttributeSet attrs, int defStyle){
        super(context.getApplicationContext(), attrs, defStyle);
        initialize(context);
    }
    
    /**
     * Set the applicationKey
     * 
     * @param String applicationKey The application ID or API key
     * @return Like This, for chaining
     */
    public Like setApplicationKey(String applicationKey){
        this.facebook = new Facebook(applicationKey);
        return this;
    }

    

    /**
     * Set the uri to like
     * 
     * @param String uri
     * @return Like This, for chaining
     */
    public Like setUriToLike(String uri){
        this.uri = uri;
        return this;
    }
    
    /**
     * Load the view
     */
    public void load(){
        // Does nothing until setApplicationKey has been called and the uri is non-empty. The uri
        // must not be null.
        if(this.facebook != null && this.uri.length() > 0){
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
            String access_token = sp.getString("access_token", null);
            // Zero means no expiry was stored, so the current value is kept. These keys must match
            // the ones written in onComplete.
            long access_expires = sp.getLong("access_expires", 0);
            
            if(access_token != null) {
                facebook.setAccessToken(access_token);
            }
            
            if(access_expires != 0) {
                facebook.setAccessExpires(access_expires);
            }

            loadForLikeUrl();
        }
    }
    /**
     * Initialize variables
     * 
     * @param android.content.Context context
     * @throws IllegalArgumentException If the context passed is not an activity
     */
    private void initialize(Context context) throws IllegalArgumentException {
        if(context == null || !(context instanceof Activity)){
            throw new IllegalArgumentException("You must use Activity as FacebookLike context");
        }
        this.activity = (Activity)context;
        this.setBackgroundColor(Color.TRANSPARENT);
        // Needed by the plugin page and by the injected click script.
        this.getSettings().setJavaScriptEnabled(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(false);
        // Keeps a reference to the client so onComplete can arm its click flag.
        this.setWebViewClient(this.client);
    }
    
    /**
     * Load the URL for the uri to be liked
     */
    private void loadForLikeUrl(){
        loadUrl("https://www.facebook.com/plugins/like.php?"
            + "api_key="+ facebook.getAppId()
            + "&extended_social_context=false"
            + "&font=arial"                     /*The font of the button*/
            + "&layout=button_count"            /*The layout*/
            + "&locale=en_US"                   /*Set the locale to use*/
            + "&node_type=link"                 /*Type of object*/
            + "&sdk=joey"
            + "&send=false"                     /*Show a 'Send' button next to Like*/
            + "&show_faces=false"               /*Show friends faces that liked the href*/
            + "&height=35"                      /*The height of the iframe*/
            + "&href="+ URLEncoder.encode(this.uri)); /*The href to like*/
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Any focus change clears the guard, in addition to the dialog callbacks.
        this.initializing = false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stays false while authorization is pending or being started, so the touch never reaches
        // the page.
        boolean completed = false;
        
        if(!this.initializing){
            // Requires setApplicationKey to have been called first.
            if(!this.facebook.isSessionValid()) {
                // Set before authorize so repeated touches open no second dialog.
                this.initializing = true;
                
                facebook.authorize(this.activity, new String[] {}, -1, new Facebook.DialogListener() {
                    @Override
                    public void onFacebookError(FacebookError e) {
                        initializing = false;
                    }
                    
                    @Override
                    public void onError(DialogError e) {
                        initializing = false;
                    }
                    
                    @Override
                    public void onCancel() {
                        initializing = false;
                    }
                    
                    @Override
                    public void onComplete(Bundle values) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                        editor.putString("access_token", facebook.getAccessToken());
                        editor.putLong("access_expires", facebook.getAccessExpires());
                        editor.commit();
                        
                        // Armed before the reload, so the touch that started login ends as a like.
                        client.setClickAfterLoad(true);
                        loadForLikeUrl();
                        
                        initializing = false;
                    }
                });
            } else {
                completed = super.onTouchEvent(ev);
            }
        }
        
        return completed;
    }
}
