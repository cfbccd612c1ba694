/*
 * Hosts a hidden WebView that loads the payment page given in the launching Intent's "url" extra,
 * watches its navigations and resource loads for the two payment-app URL prefixes, and hands
 * matching URLs to an external app through ACTION_VIEW. Once a payment app has been launched, page
 * script can report the result through the bridge registered as "account". That call starts
 * EyuPayController.loopCheck for the order and closes the activity. The activity also closes
 * itself on its second onResume. SdkController's realNameChecked flag is set true on creation and
 * cleared when a result with status "0" or "1" arrives.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.playtime.SdkController;
import com.solmetor.eyudomesticsdk.requests.NetHostConst;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPayController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EyuWebPayActivity extends Activity {
  public WebSettings webSettings = null;
  /**
   * Built by removing every underscore from the literal, then matched with startsWith against each
   * URL to select the first payment-app branch.
   */
  public final String wechatPayPrefix = "w_e_i_x_i_n://w_a_p/p_a_y?".replace("_", "");
  public final String alipayPrefix = "a_l_i_p_a_y_s://".replace("_", "");
  /**
   * Limits the Referer-bearing reload in onLoadResource to once per activity instance, so each
   * reload cannot start another one.
   */
  public boolean refererLoaded = false;
  /**
   * Set only after startActivity succeeds for a payment-app URL. Until then
   * handleWebviewCompeletedTask ignores every call.
   */
  public boolean launchedPayApp;

  /**
   * onCreate is followed by the first resume, which makes the count 1. Coming back after leaving
   * the activity, for example from the launched payment app, makes it 2 and finishes the page.
   */
  public int resumeCount = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getLayoutId(this, "eyu_activity_web_pay"));
    WebView eyuWebview = (WebView) findViewById(ResourceUtil.getId(this, "myEyuWebView"));
    // Nothing in this class makes the view visible again, so the page only drives redirects and
    // result callbacks.
    eyuWebview.setVisibility(View.INVISIBLE);  //暂时隐藏

    Intent intent = getIntent();
    String url = intent.getStringExtra("url");

    webSettings = eyuWebview.getSettings();
    webSettings.setAllowFileAccess(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setUseWideViewPort(false);
    webSettings.setSupportZoom(false);
    webSettings.setLoadWithOverviewMode(true);

    eyuWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    // Exposes this activity's @JavascriptInterface methods to page scripts under the name
    // "account", so the page can call handleWebviewCompeletedTask.
    eyuWebview.addJavascriptInterface(this, "account");

    Log.e(NetWorkConst.EYUTAG, url);
    eyuWebview.loadUrl(url);
    eyuWebview.setWebViewClient(new PayWebViewClient());

    // Stays true while the payment page is open and is cleared only when the page reports status
    // "0" or "1".
    SdkController.getInstance().realNameChecked = true;
    Log.i(NetWorkConst.EYUTAG, "onCreate isNeedCheckOrder " + SdkController.getInstance().realNameChecked);

  }

  @Override
  public void onResume() {
    resumeCount++;
    super.onResume();
    if (resumeCount == 2) {
      finish();
    }
  }

  @JavascriptInterface
  public void handleWebviewCompeletedTask(String cmd, String jsonobject) {
    if (launchedPayApp == false) {
      return;
    }
    Log.e(NetWorkConst.EYUTAG, "cmd = " + cmd + "   jsonobject = " + jsonobject);
    if (!TextUtils.isEmpty(cmd) && cmd.equals("handleWechatPayResult")) {
      try {
        JSONObject obj = new JSONObject(jsonobject);
        String orderId = obj.getString("orderId");
        String status = obj.getString("order_pstatus");
        if (status.equals("0")) {
          SdkController.getInstance().realNameChecked = false;
          Log.i(NetWorkConst.EYUTAG, "task isNeedCheckOrder "
                  + SdkController.getInstance().realNameChecked);
          EyuPayController.loopCheck(EyuWebPayActivity.this, orderId);
        } else if (status.equals("1")) {
          // 微信支付
          Toast.makeText(EyuWebPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
          SdkController.getInstance().realNameChecked = false;
          Log.i(NetWorkConst.EYUTAG, "task isNeedCheckOrder "
                  + SdkController.getInstance().realNameChecked);
          EyuPayController.loopCheck(this, orderId);
        } else {
          // 其他状态不关闭页面
          return;
        }
      } catch (Exception e) {
        // A bad JSON body or a missing key lands here, and the activity still finishes below.
        e.printStackTrace();
      }
      // Reached after status "0", after "1", or after a parse exception; the other-status branch
      // returns before this line.
      finish();
    }


  }


  private class PayWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Log.e(NetWorkConst.EYUTAG, "=====>>>>>重载<<<<=====" + url);

      if (url.startsWith(wechatPayPrefix)) {
        // 微信
        try {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW); //android.intent.action.VIEW
          intent.setData(Uri.parse(url));
          startActivity(intent);
          launchedPayApp = true;
        } catch (Exception ex) {
          launchedPayApp = false;
          Log.e(NetWorkConst.EYUTAG, wechatPayPrefix + ex.getMessage());
          EyuTool.toast(EyuWebPayActivity.this, "微信未安装", false);
          finish();
        }
        return true;
      } else if (url.startsWith(alipayPrefix)) {
        // 支付宝
        try {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW); //android.intent.action.VIEW
          intent.setData(Uri.parse(url));
          startActivity(intent);
          launchedPayApp = true;
        } catch (Exception ex) {
          launchedPayApp = false;
          Log.e(NetWorkConst.EYUTAG, alipayPrefix + ex.getMessage());
          EyuTool.toast(EyuWebPayActivity.this, "支付宝未安装", false);
          finish();
        }
        return true;
      }
      Map<String, String> extraHeaders = new HashMap();
      extraHeaders.put("Referer", NetWorkConst.KmainURL);
      view.loadUrl(url, extraHeaders);
      return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Cancels the load on any certificate error instead of proceeding.
      handler.cancel();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
      EyuTool.hideLoading(EyuWebPayActivity.this);

      Log.e(NetWorkConst.EYUTAG, "=====>>>>>重载onLoadResource<<<<=====" + url);

      if (url.startsWith(wechatPayPrefix)) {

        Log.e(NetWorkConst.EYUTAG, "=====>>>>>" + wechatPayPrefix + "<<<<=====");
        // 微信
        try {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW); //android.intent.action.VIEW
          intent.setData(Uri.parse(url));
          // Sets the window background to fully transparent before handing over to the payment
          // app; only this branch does so.
          getWindow().getDecorView().setBackgroundColor(Color.parseColor("#00000000"));
          startActivity(intent);
          launchedPayApp = true;
        } catch (Exception ex) {
          launchedPayApp = false;
          EyuTool.toast(EyuWebPayActivity.this, "微信未安装", false);
          finish();
        }
      } else if (url.startsWith(alipayPrefix)) {
        // 支付宝
        try {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW); //android.intent.action.VIEW
          intent.setData(Uri.parse(url));
          startActivity(intent);
          launchedPayApp = true;
        } catch (Exception ex) {
          launchedPayApp = false;
          EyuTool.toast(EyuWebPayActivity.this, "支付宝未安装", false);
          finish();
        }
      } else {
        // Only the first non-payment resource is reloaded, with Referer set to
        // NetHostConst.PAY_URL. Setting refererLoaded first stops that reload from triggering
        // another one.
        if (!refererLoaded) {
          refererLoaded = true;
          Log.e(NetWorkConst.EYUTAG, "=====>>>>>jia refer<<<<=====");
          Map<String, String> extraHeaders = new HashMap();
          extraHeaders.put("Referer", NetHostConst.PAY_URL);
          view.loadUrl(url, extraHeaders);
        }
      }

      super.onLoadResource(view, url);
    }


  }


}
