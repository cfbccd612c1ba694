/*
 * Full-screen in-app browser. It reads a url extra, sets up a WebView with JavaScript, file access
 * and no caching, registers two JavaScript bridges, and loads the page; an empty url closes the
 * screen at once. The WebView stays invisible while a ProgressBar tracks loading, and
 * ChromeProgressClient shows the page and hides the bar at 100%. PageLoadClient cancels loads that
 * hit SSL errors and hides the SDK loading overlay on each resource. FileDownloadListener hands
 * download links to an external ACTION_VIEW activity. A new Intent reuses the same WebView, and
 * onDestroy releases it.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.listeners.QqChatBridge;
import com.solmetor.eyudomesticsdk.listeners.WebCloseBridge;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

public class EyuWebJumpActivity extends Activity implements View.OnClickListener {

    public WebView webView;
    public ImageView backButton;
    public ProgressBar pbLoading;
    /**
     * Null until onCreate fills it from the WebView.
     */
    public WebSettings webSettings = null;



    @Override
    @JavascriptInterface
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "eyu_activity_web_jump"));
        webView = findViewById(ResourceUtil.getId(this, "myEyuWebView"));
        // Hidden until progress reaches 100, so a half-rendered page is never shown.
        webView.setVisibility(View.INVISIBLE);
        backButton = findViewById(ResourceUtil.getId(this, "eyu_iv_back"));
        pbLoading = findViewById(ResourceUtil.getId(this, "pbLoading"));
        backButton.setOnClickListener(this);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webSettings = webView.getSettings();
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // 不缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 不支持缩放
        webSettings.setBuiltInZoomControls(false);
        // With wide viewport off, the page is laid out at the WebView's own width whatever
        // viewport the page declares.
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new ChromeProgressClient());
        webView.setWebViewClient(new PageLoadClient());
        webView.setDownloadListener(new FileDownloadListener());


        // Pages reach these objects as window.custom and window.kf_center. Only methods marked
        // @JavascriptInterface on those classes can be called from JavaScript.
        webView.addJavascriptInterface(new WebCloseBridge(this), "custom");
        webView.addJavascriptInterface(new QqChatBridge(this), "kf_center");
        Log.e(NetWorkConst.EYUTAG, url+"" );

        // TextUtils.isEmpty covers both null and "", so a missing extra closes the screen without
        // loading anything.
        if (!TextUtils.isEmpty(url)) {
            if (null != pbLoading) {
                pbLoading.setVisibility(View.VISIBLE);
            }
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this, "eyu_iv_back")) {
            finish();
        }
    }

    /**
     * Static accessors used by the inner clients. They read the field as it is at call time, so
     * getWebView returns null once onDestroy has run.
     */
    public static ProgressBar getProgressBar(EyuWebJumpActivity webJumpActivity) {
        return webJumpActivity.pbLoading;
    }

    public static WebView getWebView(EyuWebJumpActivity activity) {
        return activity.webView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The child views are removed before destroy, and the field is nulled afterwards so
        // onNewIntent's null check skips the released view.
        if (null != webView) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (pbLoading != null)
                pbLoading.setVisibility(View.VISIBLE);
            String url = intent.getStringExtra("url");
            if (webView != null)
                webView.loadUrl(url);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class ChromeProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (null != getProgressBar(EyuWebJumpActivity.this)) {
                getProgressBar(EyuWebJumpActivity.this).setProgress(newProgress);
            }
            // Progress runs from 0 to 100. At 100 the page is shown and the bar is hidden; at
            // lower values only the bar's progress changes.
            if (newProgress == 100) {
                getWebView(EyuWebJumpActivity.this).setVisibility(View.VISIBLE);
                if (null != getProgressBar(EyuWebJumpActivity.this)) {
                    getProgressBar(EyuWebJumpActivity.this).setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class PageLoadClient extends android.webkit.WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        /**
         * 处理SSL证书错误问题：证书无效时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel is the only response, so a page whose certificate fails validation never
            // loads.
            handler.cancel();
        }


        @Override
        public void onLoadResource(WebView view, String url) {

            // Called for every resource the page fetches, so hideLoading runs many times per page
            // load.
            EyuTool.hideLoading(EyuWebJumpActivity.this);

            super.onLoadResource(view, url);
        }

    }

    private class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                // The url is handed as-is to whatever app handles ACTION_VIEW. If no app can open
                // it, the exception is logged and the download is dropped; the other arguments are
                // not used.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            } catch (Exception ex) {
                Log.e(NetWorkConst.EYUTAG, "onDownloadStart  " + ex.getMessage());
            }
        }
    }

}
