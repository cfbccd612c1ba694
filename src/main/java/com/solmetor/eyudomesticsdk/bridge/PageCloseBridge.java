/*
 * Lets page script ask the FAQ activity to close the current page. Script calls arrive on a web
 * view background thread, so the request is posted to the UI thread before it touches the
 * activity.
 */
package com.solmetor.eyudomesticsdk.bridge;

import android.webkit.JavascriptInterface;

import com.solmetor.eyudomesticsdk.FAQ.EyuFaqActivity;

/**
 * JS "custom3"：页面请求关闭当前页面
 */
public class PageCloseBridge {
    private final EyuFaqActivity activity;

    public PageCloseBridge(EyuFaqActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void closeCurrentPage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.closeCurrentPage();
            }
        });
    }
}
