/*
 * When run, clears the back history of the FAQ activity's web view, and does nothing if that view
 * is not available.
 */
package com.solmetor.eyudomesticsdk.bridge;

import android.webkit.WebView;

import com.solmetor.eyudomesticsdk.FAQ.EyuFaqActivity;

/**
 * 切换 tab 后清除网页历史，返回键不再回到上一个 tab 的页面
 */
public class ClearHistoryRunnable implements Runnable {
    private final EyuFaqActivity activity;

    public ClearHistoryRunnable(EyuFaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WebView webView = EyuFaqActivity.getWebView(activity);
        // A null view is skipped without error.
        if (webView != null) {
            webView.clearHistory();
        }
    }
}
