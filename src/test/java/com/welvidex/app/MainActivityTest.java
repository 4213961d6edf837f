/*
 * Robolectric tests that start the app from its launcher intent and drive the WebView print
 * bridge. ShadowPrintManager replaces PrintManager.print so that jobs are only recorded by name.
 * The print helper calls the bridge, idles the main looper, then reads the activity's private
 * printView. The test can then fire onPageFinished and check which job name was recorded.
 */
package com.welvidex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowPrintManager.class)
public class MainActivityTest {

    @Implements(PrintManager.class)
    public static class ShadowPrintManager {
        /**
         * Static so the test can read what the shadow instance recorded; nothing here clears it,
         * so the second print sees both names.
         */
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobs.add(name);
            // No PrintJob is built, since the tests only check the recorded name.
            return null;
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets a freshly set-up activity.
     */
    private final MainActivity activity = start();

    private static MainActivity start() {
        var intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welvidex.app");
        // Fails early if the launcher intent resolves to any component other than MainActivity.
        assertEquals("com.welvidex.app/.MainActivity", intent.getComponent().flattenToShortString());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private WebView print(String name) {
        ((MainActivity.PrintBridge) shadowOf(activity.getBridge().getWebView()).getJavascriptInterface("WelvidexPrint"))
                .print("<p>Bill</p>", name);
        // Runs work the bridge posted to the main looper before printView is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ReflectionHelpers.getField(activity, "printView");
    }

    @Test
    public void startShowsScriptedBridgeWebViewWithPrintBridge() {
        WebView webView = activity.getBridge().getWebView();
        assertSame(webView, shadowOf(activity).getContentView());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getJavascriptInterface("WelvidexPrint") instanceof MainActivity.PrintBridge);
    }

    @Test
    public void printLoadsHtmlOffscreenThenPrintsUnderNameOrWelvidex() {
        WebView view = print("Bill 7");
        assertEquals("<p>Bill</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(view).getLastLoadDataWithBaseURL().mimeType);
        assertFalse(view.getSettings().getJavaScriptEnabled());
        // Nothing reaches the print manager until the page finishes loading.
        assertTrue(ShadowPrintManager.jobs.isEmpty());
        shadowOf(view).getWebViewClient().onPageFinished(view, null);
        assertEquals(List.of("Bill 7"), ShadowPrintManager.jobs);

        // An empty name is expected to print under the job name Welvidex.
        view = print("");
        shadowOf(view).getWebViewClient().onPageFinished(view, null);
        assertEquals(List.of("Bill 7", "Welvidex"), ShadowPrintManager.jobs);
    }
}
