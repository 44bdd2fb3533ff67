package com.facebook.android;

import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    private boolean click = false;
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        
        if(this.click){
            this.click = false;
            // Clears the flag first so later page loads do not click again. The click goes to the
            // first anchor on the page.
            view.loadUrl("javascript:var evt = document.createEvent('MouseEvents'); evt.initMouseEvent('click');" /* We need to create a click event */
                +"document.getElementsByTagName('A').item(0).dispatchEvent(evt);" /* We then dispatch the click to the like button */
                );
        }
    }
    
    public void setClickAfterLoad(boolean value){
        this.click = value;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = true;

        // Every URL except about:blank stays inside this view.
        if (url.equals("about:blank")) {
            handled = false;
        } else {
            view.loadUrl(url);
        }

        return handled;
    }
}
