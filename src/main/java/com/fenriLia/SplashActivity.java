package com.fenriLia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.fennoLix.R;

public class SplashActivity extends Activity {

	
	
	private Handler handler = new Handler();
    private boolean mIsTouched = false;
    private int mode = 0;
    
	private String mSENDER_ID = "YOUR_GCM_SENDER_ID";
	private Runnable action = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_splash);
		// Hands over to fenriLiaActivity after 3000 ms (3 seconds).
		handler.postDelayed(action, 3000);
	
	}

	
	private void stop() {
        // The flag lets stop() start fenriLiaActivity at most once; later calls do nothing.
        if (mIsTouched == false) {
        	mIsTouched = true;
            Intent intent = new Intent();
                intent.setClass(SplashActivity.this, fenriLiaActivity.class);
            startActivity(intent);
            finish();
        }
    }

	// Leaving the splash, by back, drops the pending hand-over.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(action);
	}
	
	

}
