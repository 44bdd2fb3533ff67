/*
 * Builds the app's main tabbed screen: four tabs, Radio, Alarm, News and fenriLia, each hosting
 * its own activity through an intent. Tab colours are painted by hand, a dark background for all
 * tabs and a cyan one for the selected tab. They are painted first in onCreate and again on every
 * tab change through the listener registered here. When the screen is destroyed it cancels
 * notification 1001, which NotificationPlayService posts.
 */
package com.fenriLia;

import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennoLix.R;

import net.sourceforge.servestream.activity.AlarmClockActivity;

public class fenriLiaActivity extends TabActivity implements TabHost.OnTabChangeListener 
{     
	/**
	 * Kept as a field so onTabChanged repaints the same tab widget that onCreate built.
	 */
	TabHost tabHost;
    @Override 
    public void onCreate(Bundle savedInstanceState) 
    {
    	
       
       
        super.onCreate(savedInstanceState);      
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);   
        
		
		
        tabHost=getTabHost();
        tabHost.setup();
        // The activity itself receives tab changes, which drive the recolouring in onTabChanged.
        tabHost.setOnTabChangedListener(this);
        
        // tab for radio        
        TabHost.TabSpec radiospec = tabHost.newTabSpec("Radio");    
        radiospec.setIndicator("Radio", getResources().getDrawable(R.drawable.icon_radio));          
        Intent radioIntent = new Intent(this, tabRadio.class);
        radiospec.setContent(radioIntent);     
        
        
       // tab for alarm           
        TabHost.TabSpec alarmspec = tabHost.newTabSpec("Alarm");  
        // setting Title and Icon for the Tab 
        alarmspec.setIndicator("Alarm",  getResources().getDrawable(R.drawable.icon_alram));           
        // The Alarm tab hosts AlarmClockActivity from the servestream package rather than an
        // activity of this package.
        Intent alarmIntent = new Intent(this, AlarmClockActivity.class);     
        alarmspec.setContent(alarmIntent);         

        
        // tab for news
        TabHost.TabSpec newsspec = tabHost.newTabSpec("News");    
        newsspec.setIndicator("News", getResources().getDrawable(R.drawable.icon_news));    
        Intent newsIntent = new Intent(this, tabNews.class);      
        newsspec.setContent(newsIntent); 


        
        
        TabHost.TabSpec fenriLia = tabHost.newTabSpec("fenriLia");    
        fenriLia.setIndicator("fenriLia", getResources().getDrawable(R.drawable.icon_fenrilia));    

        // The tab labelled fenriLia hosts tabiNghe.
        Intent fenriLiaIntent = new Intent(this, tabiNghe.class);      
        fenriLia.setContent(fenriLiaIntent); 


         /** Add the tabs  to the TabHost to display. */ 
        tabHost.addTab(radiospec);         
        tabHost.addTab(alarmspec);         
        tabHost.addTab(newsspec);  
        tabHost.addTab(fenriLia);


        // Must run after every addTab, since it indexes the tab widget's children. Tabs are
        // indexed in the order added: Radio 0, Alarm 1, News 2, fenriLia 3. Titles are set to white
        // and every tab to the unselected colour #373C50.
        for(int i=0;i<tabHost.getTabWidget().getTabCount();i++)
        {
        	TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
        	tv.setTextColor(Color.parseColor("#FFFFFF"));
        	
        	tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#373C50"));
        }

        // Right after the tabs are added, the current tab is the first one, Radio at index 0, so
        // it alone gets the selected colour #04d9e1.
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#04d9e1"));
        
    }
    
    @Override
	public void onTabChanged(String tabId) 
    {
        // Every tab is reset to #373C50 before the new current tab is highlighted, so only one tab
        // shows the selected colour at a time.
        for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
         {
             tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#373C50"));
         }
         tabHost.getTabWidget().getChildAt (tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#04d9e1"));
	}

 @Override
 public void onDestroy() 
    {
        super.onDestroy();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	// Removes the playback notification so it does not outlive the tab screen.
    	manager.cancel(1001);
    }
  
}
