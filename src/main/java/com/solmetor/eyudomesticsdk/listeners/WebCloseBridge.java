/*
 * JavaScript bridge that exposes closeWebviewPage to a WebView page. The call hands a
 * CloseWebRunnable to the UI thread, which finishes the held activity.
 */
package com.solmetor.eyudomesticsdk.listeners;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class WebCloseBridge {
    public final Activity activity;

    public WebCloseBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * WebView calls JavascriptInterface methods off the main thread, so finishing the activity is
     * posted through runOnUiThread.
     */
    @JavascriptInterface
    public void closeWebviewPage() {
        this.activity.runOnUiThread(new CloseWebRunnable(this));
    }
}
