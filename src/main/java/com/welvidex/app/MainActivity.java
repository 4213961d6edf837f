/*
 * Lets page scripts print an HTML string: onCreate registers a bridge object, whose print call
 * moves to the UI thread, loads the HTML into a separate WebView, and hands it to the system print
 * service once loading finishes.
 */
package com.welvidex.app;

import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    private WebView printView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page scripts call this as window.WelvidexPrint.print(html, name).
        getBridge().getWebView().addJavascriptInterface(new PrintBridge(), "WelvidexPrint");
    }

    public class PrintBridge {
        @JavascriptInterface
        public void print(final String html, final String name) {
            // JavaScript interface methods are called on a background thread, but a WebView must
            // be created and used on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Empty or null names fall back to a default, so print(html, "") produces a
                    // job named Welvidex.
                    final String docName = (name == null || name.isEmpty()) ? "Welvidex" : name;
                    printView = new WebView(MainActivity.this);
                    printView.getSettings().setJavaScriptEnabled(false);
                    printView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // Printing waits for the page to finish loading so that the adapter
                            // captures the rendered content. If no print service is available, the
                            // request is dropped without an error.
                            PrintManager mgr = (PrintManager) getSystemService(PRINT_SERVICE);
                            if (mgr == null) return;
                            PrintDocumentAdapter adapter = view.createPrintDocumentAdapter(docName);
                            mgr.print(docName, adapter, new PrintAttributes.Builder().build());
                        }
                    });
                    printView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                }
            });
        }
    }
}
