/*
 * Lets page script request gallery permission and reports the outcome back into the page. The
 * request moves to the UI thread, EyuFaqActivity asks for the permission with this object as the
 * callback, and each result becomes a script call in the page.
 */
package com.solmetor.eyudomesticsdk.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solmetor.eyudomesticsdk.FAQ.EyuFaqActivity;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;

/**
 * JS "custom1"：页面上传图片前申请相册权限，结果通过页面的 openFile(true|false) 告知
 */
public class PermissionBridge implements EyuBoolCallback {
    private final EyuFaqActivity activity;

    public PermissionBridge(EyuFaqActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void requestStoragePermission() {
        // JS 线程调用，弹框和 loadUrl 需回到 UI 线程
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EyuFaqActivity.requestStoragePermission(activity, PermissionBridge.this);
            }
        });
    }

    @Override
    public void EyuBoolSuccessCallBack(boolean isEnable) {
        // The isEnable value is not used: success always reports true and failure always reports
        // false.
        openFile(true);
    }

    @Override
    public void EyuBoolFailCallBack(boolean isEnable) {
        openFile(false);
    }

    private void openFile(boolean granted) {
        WebView webView = EyuFaqActivity.getWebView(activity);
        if (webView != null) {
            webView.loadUrl("javascript:openFile(" + granted + ")");
        }
    }
}
