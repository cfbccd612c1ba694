/*
 * Hosts a WebView help and account center. onCreate wires the views, badge counts and WebView
 * settings, then either loads the URL passed in the intent or shows a four-tab menu and simulates
 * a tap on the tab named by the actionName extra. Pages call back through the registered
 * JavaScript bridges and handleWebviewCompeletedTask, which lets only pages under
 * NetHostConst.HOST change stored account data, judged by the pageUrl recorded in onPageStarted.
 * File-chooser requests store a callback and launch a system picker. onActivityResult then
 * rewrites the picked image to external storage and returns that file's Uri, with
 * checkStoragePermission and onRequestPermissionsResult gating access through boolCallback.
 */
package com.solmetor.eyudomesticsdk.FAQ;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.EyuADReportActivity;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.bridge.ClearHistoryRunnable;
import com.solmetor.eyudomesticsdk.listeners.WebCloseBridge;
import com.solmetor.eyudomesticsdk.listeners.QqChatBridge;
import com.solmetor.eyudomesticsdk.bridge.PermissionBridge;
import com.solmetor.eyudomesticsdk.bridge.PageCloseBridge;
import com.solmetor.eyudomesticsdk.bridge.FaqLauncher;
import com.solmetor.eyudomesticsdk.bridge.FaqHandler;
import com.solmetor.eyudomesticsdk.bridge.StoragePermissionClickListener;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuFloatNew;
import com.solmetor.eyudomesticsdk.core.base.util.EyuUserManager;
import com.solmetor.eyudomesticsdk.playtime.SdkController;
import com.solmetor.eyudomesticsdk.requests.NetHostConst;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.widget.BadgeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick dispatches by view id for the four tabs, the
 * title, back and close.
 */
public class EyuFaqActivity extends Activity implements View.OnClickListener {

    public WebView webView;
    public WebSettings webSettings = null;
    public LinearLayout llAccount, llMsg, llGift, llKf,llMenu;
    public TextView tvTitle;
    public ImageView backButton, ivClose;
    /**
     * Counts taps on the title toward the 12-tap trigger in onClick; other classes can overwrite
     * it through setClickCount.
     */
    public int clickCount;
    public ProgressBar pbLoading;

    public BadgeView msgBadge,accountBadge,kfBadge,giftBadge;
    /**
     * Single-Uri callback for the openFileChooser path, answered in onActivityResult under
     * fileChooserRequestCode.
     */
    public ValueCallback<Uri> filePathCallback;
    /**
     * Uri-array callback from onShowFileChooser, answered in onActivityResult under request code 2
     * and cleared afterwards.
     */
    public ValueCallback<Uri[]> filePathCallbacks;

    public final int fileChooserRequestCode = 100;

    /**
     * Bound to the main looper; onDestroy removes everything pending on it, so delayed messages
     * never reach a finished activity.
     */
    public Handler mHandler = new FaqHandler(this, Looper.getMainLooper());
    /**
     * Stays null until checkStoragePermission runs; onRequestPermissionsResult reports the outcome
     * through it.
     */
    public EyuBoolCallback boolCallback;
    /**
     * Read from the intent. It picks the initial tab, and when non-empty it makes onDestroy send
     * 17004 to SdkController.
     */
    public String actionName;
    /** 当前页面地址（页面开始加载时记录），桥接命令据此判断来源 */
    public volatile String pageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(ResourceUtil.getLayoutId(this, "eyu_activity_faq"));


        webView = (WebView) findViewById(ResourceUtil.getId(this,"myEyuWebView"));
        backButton = (ImageView) findViewById(ResourceUtil.getId(this,"eyu_iv_back"));
        ivClose = (ImageView) findViewById(ResourceUtil.getId(this,"eyu_iv_close"));

        tvTitle = (TextView) findViewById(ResourceUtil.getId(this,"eyu_center_title"));
        llAccount = (LinearLayout) findViewById(ResourceUtil.getId(this,"llAccount"));
        llMsg = (LinearLayout) findViewById(ResourceUtil.getId(this,"llMsg"));
        llGift = (LinearLayout) findViewById(ResourceUtil.getId(this,"llGift"));
        llKf = (LinearLayout) findViewById(ResourceUtil.getId(this,"llKf"));
        llMenu=(LinearLayout)findViewById(ResourceUtil.getId(this,"llMenu"));
        pbLoading = (ProgressBar) findViewById(ResourceUtil.getId(this,"pbLoading"));

        //绑定事件
        llAccount.setOnClickListener(this);
        llMsg.setOnClickListener(this);
        llGift.setOnClickListener(this);
        llKf.setOnClickListener(this);


        llGift= (LinearLayout) findViewById(ResourceUtil.getId(this,"llGift"));
        llKf = (LinearLayout) findViewById(ResourceUtil.getId(this,"llKf"));
        // Each badge is anchored to its tab layout and sized to 9sp before any count is shown.
        accountBadge = new BadgeView(this, llAccount);
        giftBadge = new BadgeView(this, llGift);
        kfBadge = new BadgeView(this, llKf);
        msgBadge = new BadgeView(this, llMsg);

        final float badgeTextSize = 9;  //设置字体为9sp
        accountBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, badgeTextSize);
        giftBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, badgeTextSize);
        kfBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, badgeTextSize);
        msgBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, badgeTextSize);

        //有未读礼包时显示红点
        if (EyuFloatNew.giftNum > 0) {
            // Gift uses a fixed count of 1 whatever giftNum is, while the message badge below
            // shows the real msgNum.
            giftBadge.setViewRedPoint(1,false);
        }

        //填充未读消息数
        if (EyuFloatNew.msgNum > 0) {
            msgBadge.setViewRedPoint(EyuFloatNew.msgNum,true);
        }


        // Starts blank; onReceivedTitle fills it with each loaded page's title.
        tvTitle.setText("");
        backButton.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // 设置地址
        String url = getIntent().getStringExtra("url");
        actionName = getIntent().getStringExtra("actionName");

        webSettings = webView.getSettings();

        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 使用javascript
        webSettings.setJavaScriptEnabled(true);
        // 不缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebChromeClient(new EyuFaqActivity.MyWebChromeClient());
        webView.setDownloadListener(new EyuFaqActivity.MyDownloadListener());

        // Bridges are registered before any load so the first page can already call them. The
        // activity itself is exposed as "account", which is how pages reach
        // handleWebviewCompeletedTask.
        initJsInterfaces();
        webView.addJavascriptInterface(this,"account");
        webView.setWebViewClient(new EyuFaqActivity.MyWebViewClient());

        // The menu stays hidden when a direct URL is given and appears only for the tab flow.
        llMenu.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(url))
        {
            Log.e(NetWorkConst.EYUTAG,url+"");
            webView.loadUrl(url);
        }else
        {
            llMenu.setVisibility(View.VISIBLE);
            // performClick runs onClick, so the chosen tab gets selected styling and loads its
            // page; a null or unknown actionName leaves the menu visible with nothing loaded.
            if ("account".equals(actionName)){
                llAccount.performClick();
            }else if ("gift".equals(actionName)){
                llGift.performClick();
            }else if ("msg".equals(actionName)){
                llMsg.performClick();
            }else if ("kf".equals(actionName)){
                llKf.performClick();
            }
        }

        tvTitle.setOnClickListener(this);
    }

    /**
     * 开始注册JS接口
     */
    public final void initJsInterfaces() {
        webView.addJavascriptInterface(new WebCloseBridge(this), "custom");
        webView.addJavascriptInterface(new QqChatBridge(this), "kf_center");
        webView.addJavascriptInterface(new PermissionBridge(this), "custom1");
        webView.addJavascriptInterface(new PageCloseBridge(this), "custom3");
    }

    public final void setupWindow() {}

    public void closeCurrentPage() {
        // 关闭当前页面操作
        finish();
    }

    /**
     * Runs on a WebView bridge thread rather than the UI thread. closeWebviewPage is honoured from
     * any page, but every other command is dropped silently unless pageUrl starts with
     * NetHostConst.HOST. A null cmd throws at the first equals call.
     */
    @JavascriptInterface
    public void handleWebviewCompeletedTask(String cmd,String jsonData)
    {
        Log.e(NetWorkConst.EYUTAG,"cmd = " + cmd + "   jsonobject = " + jsonData);

        if (cmd.equals("closeWebviewPage")){  //关闭页面
            finish();
        }else if (pageUrl == null || !pageUrl.startsWith(NetHostConst.HOST)){
            // 只有SDK自己的页面可以改存储的账号数据
        }else if (cmd.equals("passwordModify")){  //修改密码
            //{"newPwd": "123456"}
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // getString throws JSONException when newPwd is missing, so the stored user is
                // then left unchanged.
                String newPwd      = jsonObject.getString("newPwd");

                String EYU_USER_ID= SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
                String EYU_ACCOUNT= SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
                String LASTLOGINTYPE= SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE);
                // Keeps the stored user id, account and last login type and replaces only the
                // password; the account value fills both account positions.
                EyuUserManager.getInstance().saveUser(EYU_USER_ID, EYU_ACCOUNT, EYU_ACCOUNT,newPwd ,LASTLOGINTYPE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (cmd.equals("idCard")){  //实名认证/身份认证
            // SharedPreferences保存

            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // Stores the re-serialized object, so text that is not a valid JSON object never
                // reaches preferences.
                SPUtils.getInstance().put(NetWorkConst.kEYU_IDCARD,jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (cmd.equals("bindMobile")){  // 手机绑定
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                SPUtils.getInstance().put(NetWorkConst.kEYU_BINDINGINFO,jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else
        {
            Log.e(NetWorkConst.EYUTAG,"当前方法为定义") ;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name through ResourceUtil on every click, matching how the layout
        // itself was looked up.
        if (v.getId() == ResourceUtil.getId(this, "eyu_center_title")) {
            clickCount++;
            // Example: after 12 taps with gaps under 2 s the report screen opens. A 13th tap
            // before the timer fires opens it again, because nothing here resets the count.
            if (clickCount >= 12) {   // 连续点击标题12次打开广告上报页面
                startActivity(new Intent(this, EyuADReportActivity.class));
            }
            // Removing and re-sending message 2 restarts the 2-second window on every tap, so it
            // fires only 2 s after the last tap.
            mHandler.removeMessages(2);
            mHandler.sendEmptyMessageDelayed(2, 2000L);
        } else if (v.getId() == ResourceUtil.getId(this,"eyu_iv_close")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(this,"eyu_iv_back")) {
            // Back first walks the WebView history and closes the activity only when there is
            // nothing to go back to.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else{
                finish();
            }
        } else if (v.getId() == ResourceUtil.getId(this,"llAccount")) {
            // An already selected tab is ignored, so repeated taps don't reload its page.
            if (!v.isSelected()) {
                setChildrenSelected(llAccount, true);
                setChildrenSelected(llMsg, false);
                setChildrenSelected(llGift, false);
                setChildrenSelected(llKf, false);

                webView.loadUrl(EyuTool.getH5url(this));
                // Posted on the WebView, so ClearHistoryRunnable runs on the UI thread about a
                // second after the new load begins.
                webView.postDelayed(new ClearHistoryRunnable(EyuFaqActivity.this),1000);

            }
        } else if (v.getId() == ResourceUtil.getId(this,"llMsg")) {
            if (!v.isSelected()) {
                setChildrenSelected(llAccount, false);
                setChildrenSelected(llMsg, true);
                setChildrenSelected(llGift, false);
                setChildrenSelected(llKf, false);

                // The message, gift and contact pages are all built by FaqLauncher.getUrl from the
                // stored user id and account plus the tab's base URL.
                String Url_Msg = FaqLauncher.getUrl(this, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID),
                        SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), FaqLauncher.inboxUrl);
                webView.loadUrl(Url_Msg);
                webView.postDelayed(new ClearHistoryRunnable(EyuFaqActivity.this),1000);
            }
        } else if (v.getId() == ResourceUtil.getId(this,"llGift")) {
            if (!v.isSelected()) {
                setChildrenSelected(llAccount, false);
                setChildrenSelected(llMsg, false);
                setChildrenSelected(llGift, true);
                setChildrenSelected(llKf, false);

                String Url_Gift = FaqLauncher.getUrl(this, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID),
                        SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), FaqLauncher.giftUrl);
                webView.loadUrl(Url_Gift);
                webView.postDelayed(new ClearHistoryRunnable(EyuFaqActivity.this),1000);
            }
        } else if (v.getId() ==ResourceUtil.getId(this,"llKf")) {
            if (!v.isSelected()) {
                setChildrenSelected(llAccount, false);
                setChildrenSelected(llMsg, false);
                setChildrenSelected(llGift, false);
                setChildrenSelected(llKf, true);

                String Url_Kf     = FaqLauncher.getUrl(this, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID),
                                                 SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), FaqLauncher.contactUrl);
                webView.loadUrl(Url_Kf);
                webView.postDelayed(new ClearHistoryRunnable(EyuFaqActivity.this),1000);
            }

        }
    }

    /**
     * 点击选中背景
     *
     * @param group
     * @param selected
     */
    public final void setChildrenSelected(ViewGroup group, boolean selected) {
        // Selection is set on the group itself, which onClick reads back through isSelected. Only
        // direct TextView children are recoloured; nested text keeps its colour.
        group.setSelected(selected);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                if (selected) {
                    ((TextView) child).setTextColor(getResources().getColor(ResourceUtil.getColorId(EyuFaqActivity.this,"c_eyuyellow")));
                } else {
                    ((TextView) child).setTextColor(getResources().getColor(ResourceUtil.getColorId(EyuFaqActivity.this,"colorTextMiddle")));
                }
            }
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        /**
         * These openFileChooser overloads are not overrides; the WebView looks them up by
         * signature. The one- and three-argument forms ignore accept type and capture and always
         * pick images through startFileChooser.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openChooserStatic(EyuFaqActivity.this, valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            // A still-pending callback is answered with null first, so the earlier page request is
            // not left waiting.
            ValueCallback<Uri> previous = filePathCallback;
            if (previous != null) {
                previous.onReceiveValue(null);
            }
            filePathCallback = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // An empty accept type widens the picker to any file.
            intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            EyuFaqActivity.this.startActivityForResult(
                    Intent.createChooser(intent, "File Chooser"),
                    fileChooserRequestCode);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openChooserStatic(EyuFaqActivity.this, valueCallback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // Replaces any previous callback without answering it. Returning true tells the
            // WebView that valueCallback will be answered later, in onActivityResult.
            filePathCallbacks = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*"); // 设置选择图片类型
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            EyuFaqActivity.this.startActivityForResult(chooserIntent, 2);
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is made visible in onPageStarted and hidden again once progress reaches 100.
            if (getProgressBar(EyuFaqActivity.this) != null) {
                getProgressBar(EyuFaqActivity.this).setProgress(newProgress);
            }
            if (newProgress == 100) {
                if (getProgressBar(EyuFaqActivity.this) != null) {
                    getProgressBar(EyuFaqActivity.this).setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (getTitleView(EyuFaqActivity.this) != null) {
                getTitleView(EyuFaqActivity.this).setText(title);
            }

        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded on each load start, so the origin check in handleWebviewCompeletedTask
            // follows the page currently loading.
            pageUrl = url;
            if (getProgressBar(EyuFaqActivity.this) != null) {
                getProgressBar(EyuFaqActivity.this).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load on any certificate error, with no prompt to continue.
            handler.cancel();
        }
    }

    /**
     * Starts at JPEG quality 80 and steps down by 10 while the output exceeds 100 KB by integer
     * division, down to quality 0. Example: a result of 103423 bytes gives 100 and stops, while
     * 103424 gives 101 and retries at 70.
     */
    public static void compressBmpToFile(Bitmap bitmap, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 80;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // A failed write is only logged, and the caller is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A null intent, for example when the picker is backed out of, answers the callback with
        // null. A non-OK result that still carries an intent gives a null result, which
        // saveUriToFile turns into null.
        if (requestCode == fileChooserRequestCode) {
            if (null == filePathCallback) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (intent == null) {
                filePathCallback.onReceiveValue(null);
                return;
            }
            Uri imgUri = null;
            try {
                // The picked content is decoded and rewritten as a file, so the page receives a
                // file Uri rather than the provider's. An IOException leaves it null.
                imgUri = saveUriToFile(result);
            } catch (IOException e) {
                e.printStackTrace();
            }
            filePathCallback.onReceiveValue(imgUri);
            filePathCallback = null;
        } else if (requestCode == 2) {
            if (null == filePathCallbacks) {
                return;
            }
            Uri[] results = null;
            Uri result = ((intent == null || resultCode != RESULT_OK) ? null : intent.getData());

            if (intent == null) {
                filePathCallbacks.onReceiveValue(null);
                return;
            }
            Uri imgUri = null;
            try {
                imgUri = saveUriToFile(result);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The array callback gets an empty array rather than null when no image file could be
            // produced.
            if(imgUri != null){
                results = new Uri[] {imgUri};
                filePathCallbacks.onReceiveValue(results);
            }else{
                filePathCallbacks.onReceiveValue(new Uri[0]);
            }
            filePathCallbacks = null;
        }
    }

    public final Uri saveUriToFile(Uri result) throws IOException {
        if (result == null) {
            return null;
        }
        // openInputStream can throw FileNotFoundException, which propagates as an IOException. An
        // undecodable stream yields a null bitmap, and so a null Uri.
        InputStream inputStream = getContentResolver().openInputStream(result);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        String time = EyuTool.getTimeStame();
        File file = saveBitmapToFile("EyuFAQ_" + time + ".png", bitmap);
        result = file == null ? null : Uri.fromFile(file);
        return result;
    }

    public static void requestStoragePermission(EyuFaqActivity activity, EyuBoolCallback boolCallback) {
        activity.checkStoragePermission(boolCallback);
    }

    public static void openChooserStatic(EyuFaqActivity activity, ValueCallback valueCallback) {
        activity.startFileChooser(valueCallback);
    }

    /**
     * 打开s设置安卓SDK读取相册权限
     */
    public final void checkStoragePermission(EyuBoolCallback boolCallback) {
        // Stored before any branch, so onRequestPermissionsResult can report to it later.
        this.boolCallback = boolCallback;
        if (ContextCompat.checkSelfPermission(EyuFaqActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { //判断该权限是否已授予
            // 发现上次申请时，用户选择了拒绝申请
            if (ActivityCompat.shouldShowRequestPermissionRationale(EyuFaqActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(EyuFaqActivity.this);
                builder.setMessage("获取相册权限").setPositiveButton("确定", new StoragePermissionClickListener(EyuFaqActivity.this)).show();
            } else {
                //进行权限请求
                ActivityCompat.requestPermissions(EyuFaqActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, NetWorkConst.PERMISSION_CODE_OF_SD);
            }
        } else {
            // When the permission is already granted, the page is told directly by calling its
            // openFile(true), and boolCallback is not invoked.
            webView.loadUrl("javascript:openFile(" + true + ")");
        }
    }
    public final File saveBitmapToFile(String fileName, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return null;
        }
        // Files go to the root of external storage; mkdir matters only if that root does not
        // exist.
        String dirPath = Environment.getExternalStorageDirectory().getPath();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }

        File file = new File(dirPath + File.separator + fileName);
        // createNewFile leaves an existing file in place, and FileOutputStream then truncates it,
        // so a repeated name overwrites the earlier image.
        file.createNewFile();
        OutputStream os = new FileOutputStream(file);
        // Quality 100 JPEG with no size limit, unlike compressBmpToFile.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        os.flush();
        os.close();
        return file;
    }

    private class MyDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                // Downloads are handed to whatever app handles the URL. If none exists, the
                // exception is logged and nothing else happens.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                EyuFaqActivity.this.startActivity(intent);
            } catch (Exception e) {
                Log.e(NetWorkConst.EYUTAG, "onDownloadStart  " + e.getMessage());
            }

        }
    }

    public final void startFileChooser(ValueCallback<Uri> valueCallback) {
        // Overwrites any pending callback without answering it, unlike the two-argument
        // openFileChooser.
        this.filePathCallback = valueCallback;
        // 开启系统选择器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*"); // 设置选择图片类型
        EyuFaqActivity.this.startActivityForResult(
                Intent.createChooser(intent, "File Chooser"),
                fileChooserRequestCode);
    }

    /**
     * Returns the value it set, so a caller can assign and use it in one expression.
     */
    public static int setClickCount(EyuFaqActivity activity, int clickCount) {
        activity.clickCount = clickCount;
        return clickCount;
    }

    public static WebView getWebView(EyuFaqActivity activity) {
        return activity.webView;
    }

    /**
     * Static accessors let the nested clients and other classes reach these fields; the progress
     * and title callers null-check the result.
     */
    public static ProgressBar getProgressBar(EyuFaqActivity activity) {
        return activity.pbLoading;
    }

    public static TextView getTitleView(EyuFaqActivity activity) {
        return activity.tvTitle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 17004 is sent only when the activity was opened through the tab flow with an actionName.
        if (!TextUtils.isEmpty(actionName)){
            SdkController.getInstance().send(17004);
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, because only one permission is ever requested with this
        // code.
        if (requestCode == NetWorkConst.PERMISSION_CODE_OF_SD) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(NetWorkConst.EYUTAG,"读取相册权限已经申请成功");
                // 权限被用户同意
                boolCallback.EyuBoolSuccessCallBack(true);
            } else {
                // 权限被用户拒绝了
                boolCallback.EyuBoolFailCallBack(false);
                // No rationale after a denial means the user chose not to be asked again, so a
                // toast is the only feedback.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(EyuFaqActivity.this, "Read album permissions have been banned", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
