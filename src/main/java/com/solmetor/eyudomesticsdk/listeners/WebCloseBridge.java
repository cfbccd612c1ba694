package com.solmetor.eyudomesticsdk.listeners;

import android.webkit.JavascriptInterface;

import com.solmetor.eyudomesticsdk.activity.EyuWebJumpActivity;

public class WebCloseBridge {
    public final EyuWebJumpActivity activity;

    public WebCloseBridge(EyuWebJumpActivity activity) {
        this.activity = activity;
    }

    /**
     * JavaScript interface calls arrive off the UI thread, so finishing is posted back to it.
     */
    @JavascriptInterface
    public void closeWebviewPage() {
        this.activity.runOnUiThread(new CloseWebRunnable(this));
    }
}
