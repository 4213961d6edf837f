// Stand-in for Capacitor's BridgeActivity, which can't be had here (see README): it shows a
// scripted WebView with the app's start page.
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class BridgeActivity extends Activity {

    private Bridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        bridge = new Bridge(webView);
        // Loads the page by file URL; Capacitor serves assets from localhost.
        webView.loadUrl("file:///android_asset/public/index.html");
    }

    public Bridge getBridge() {
        return bridge;
    }
}
