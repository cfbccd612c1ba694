/*
 * Routes a game's SDK calls to one of two IEyu implementations: a channel implementation created
 * by reflection when that works, otherwise the shared EyuPtImp instance. Init runs a privacy
 * consent step, then after a one-second delay (and a permission request if no UUID is stored)
 * sends an init request through RhNetworkClient. Its callback caches the post-login notice config
 * and only then runs the chosen implementation's init, which sets EyuHeader.isInitStatus. Login is
 * queued on a main-looper handler that retries every four seconds until that flag is set, and the
 * server's login answer may pass through a notice dialog before reaching the game. Pay shows a
 * progress dialog and asks the server to initialize the order, and on success hands off to the
 * implementation. The init, login and pay callbacks sit in fields that the network callbacks read
 * later, so each call stores its callback before its request goes out.
 */
package com.solmetor.eyudomesticsdk.sdk.out;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuReportEventName;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuRhNetWorkCallBack;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuBaseRequestBean;
import com.solmetor.eyudomesticsdk.core.base.bean.ResponseEntity;
import com.solmetor.eyudomesticsdk.core.base.bean.RhPayInitBean;
import com.solmetor.eyudomesticsdk.core.base.http.ApiResponseFactory;
import com.solmetor.eyudomesticsdk.core.base.util.EyuOaidManager;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;
import com.solmetor.eyudomesticsdk.playtime.SdkController;
import com.solmetor.eyudomesticsdk.network.RhNetworkClient;
import com.solmetor.eyudomesticsdk.dialog.LoginNoticeDialog;
import com.solmetor.eyudomesticsdk.dialog.PrivacyChooseDialog;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.rhplugin.activity.PermissionActivity;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuAlertDialog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Most lifecycle and feature methods forward to eyuImpNow without a null check, relying on the
 * constructor always assigning it one of the two implementations.
 */
public class EyuRhManager implements IEyu {
    /**
     * Implementation that forwarded calls go to: rhImp when reflection produced one, else
     * eyuPtImp.
     */
    public IEyu eyuImpNow;

    /**
     * Fallback implementation, also used by reportToServer as an extra reporting target while the
     * channel implementation is active.
     */
    public IEyu eyuPtImp = EyuPtImp.getInstance();
    /**
     * Channel implementation, or null when EyuRhImp could not be created; payBefore and initBefore
     * reach it only through reflection, so with null those calls throw into their empty catch
     * blocks and are skipped.
     */
    public IEyu rhImp;

    public static volatile EyuRhManager eyuRhManager;
    /**
     * Activity from the latest init or login call; the network callbacks and rhHandler use it for
     * toasts, events and implementation calls.
     */
    public Activity mActivity;
    public RhNetworkClient rhNetWork;
    /**
     * Caller callbacks stored by Pay, init and login, and read later when the matching server
     * response arrives.
     */
    public EyuApiCallback payApiCallBack;
    public EyuApiCallback initApiCallBack;
    public EyuApiCallback loginApiCallBack;
    /**
     * Progress dialog shown by Pay while the pay-init request runs; payResult dismisses and clears
     * it.
     */
    public EyuAlertDialog mEyuAlertDialog;

    /**
     * Delay in milliseconds between consent handling and the start of device setup in init.
     */
    public static final int TIMETOINTI = 1000;
    /**
     * Retry interval in milliseconds for a queued login while init has not finished.
     */
    public static final int LOGIN_TIMETOINTI = 4000;

    public EyuRhManager() {

        try {
            // The implementation is loaded by name so this class works without EyuRhImp. Any
            // failure here, such as a missing class or no public no-arg constructor, leaves
            // rhImp null.
            Class<?> clazz = Class.forName("com.solmetor.eyudomesticsdk.sdk.out.EyuRhImp");
            // Class.newInstance needs an accessible no-arg constructor, and the cast throws if the
            // class does not implement IEyu; both cases land in the catch below.
            rhImp = (IEyu) clazz.newInstance();
        } catch (Exception e) {
            // 捕获反射操作可能出现的异常
        }

        // The choice made here is not changed anywhere in this class, so one implementation serves
        // the object's whole lifetime.
        if (rhImp != null) {
            eyuImpNow = rhImp;
        }else {
            eyuImpNow = eyuPtImp;
        }
        // The network client reports every server response through this one callback object, whose
        // methods handle the init, login and pay responses plus the pre-pay parameter hook.
        rhNetWork = new RhNetworkClient();
        rhNetWork.setCallBack(new EyuRhNetWorkCallBack() {
            @Override
            public void initResult(JSONObject result) {
                try {
                    // Any exception in this method, including one from handleResponse, is only
                    // printed, and no caller callback runs.
                    ResponseEntity responseEntity = ApiResponseFactory.handleResponse(result);
                    if (responseEntity.isSuccess()) {
                        if (responseEntity.data != null) {
                            // The notice config is cached on SdkController for loginResult: a
                            // missing key, an empty string or the literal "[]" all store "", which
                            // loginResult treats as no notice. Example:
                            // {"after_login_notice":"[]"} stores "" and login skips the dialog.
                            // When data itself is null, the previous value is kept.
                            if (ParserJsonUtils.hasAndNotNull(responseEntity.data, "after_login_notice")) {
                                String noticeConfig = responseEntity.data.getString("after_login_notice");
                                if (!"[]".equals(noticeConfig) && !TextUtils.isEmpty(noticeConfig)) {
                                    SdkController.getInstance().dialogConfig = noticeConfig;
                                }else {
                                    SdkController.getInstance().dialogConfig = "";
                                }
                            }else {
                                SdkController.getInstance().dialogConfig = "";
                            }
                        }
                        // Wraps the caller's callback so the init flag is set before success is
                        // passed on; rhHandler checks that flag to release queued logins.
                        EyuApiCallback eyuApiCallback = new EyuApiCallback() {
                            @Override
                            public void EyuApiSuccessCallBack(JSONObject result) {
                                EyuHeader.isInitStatus = true;
                                if(initApiCallBack != null){
                                    initApiCallBack.EyuApiSuccessCallBack(result);
                                }
                            }

                            @Override
                            public void EyuApiFailCallBack(Error error) {
                                if(initApiCallBack != null){
                                    initApiCallBack.EyuApiFailCallBack(error);
                                }
                            }
                        };
                        // Empty strings are passed for gameId, gameCode and platform; the
                        // implementation's init runs only after the server init succeeded.
                        eyuImpNow.init(mActivity,eyuApiCallback,"","","");
                    } else {
                        // On a server-side failure the message is toasted and the caller gets an
                        // Error holding the whole response JSON; the implementation's init is not
                        // called, so the init flag is not set here.
                        Toast.makeText(mActivity, "" + responseEntity.msg, Toast.LENGTH_SHORT).show();
                        initApiCallBack.EyuApiFailCallBack(new Error(result.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginResult(JSONObject result) {
                try {
                    ResponseEntity responseEntity = ApiResponseFactory.handleResponse(result);
                    if (responseEntity.isSuccess()) {
                        // onUpdate is the path that completes a successful login, passing the
                        // server response first to the caller and then to the implementation;
                        // onCancle has an empty body.
                        LoginNoticeDialog.Listener listener = new LoginNoticeDialog.Listener() {
                            @Override
                            public void onCancle(View v) {
                            }

                            @Override
                            public void onUpdate(View v) {
                                loginApiCallBack.EyuApiSuccessCallBack(result);
                                if (eyuImpNow != null) {
                                    eyuImpNow.loginResult(result);
                                }
                            }
                        };
                        // With no cached notice the login completes at once; otherwise the cached
                        // JSON builds the dialog.
                        if (TextUtils.isEmpty(SdkController.getInstance().dialogConfig)) {
                            listener.onUpdate(null);
                        } else {
                            try {
                                JSONObject dialogConfigJson = new JSONObject(SdkController.getInstance().dialogConfig);
                                // A type of 1 makes the dialog locked, and a missing title or
                                // content falls back to "". Example: {"type":1,"title":"T"} gives
                                // locked, title "T" and content "".
                                boolean isLocked = ParserJsonUtils.hasAndNotNull(dialogConfigJson, "type") &&
                                        1 == dialogConfigJson.getInt("type");
                                String title = ParserJsonUtils.hasAndNotNull(dialogConfigJson, "title") ? dialogConfigJson.getString("title") : "";
                                String content = ParserJsonUtils.hasAndNotNull(dialogConfigJson, "content") ? dialogConfigJson.getString("content") : "";

                                // The dialog is attached to SolmeTorApi.gameActivity, not
                                // mActivity.
                                LoginNoticeDialog dialog = new LoginNoticeDialog(SolmeTorApi.gameActivity, content, title, isLocked, listener);
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onUpdate(null);
                            }
                        }
                    } else {
                        // On failure the implementation sees the response before the caller's
                        // callback does, and a loginFail event is reported with the server's msg
                        // and result.
                        if (eyuImpNow != null) {
                            eyuImpNow.loginResult(result);
                        }
                        EyuTool.toast(mActivity, "" + responseEntity.msg, false);
                        loginApiCallBack.EyuApiFailCallBack(new Error(result.toString()));
                        reportEvent(mActivity, "loginFail", result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void payResult(JSONObject result) {
                // The progress dialog opened by Pay is closed before the response is examined,
                // whether or not the order succeeded.
                if (mEyuAlertDialog != null && mEyuAlertDialog.isShowing()) {
                    mEyuAlertDialog.dismiss();
                    mEyuAlertDialog = null;
                }
                try {
                    ResponseEntity responseEntity = ApiResponseFactory.handleResponse(result);
                    if (responseEntity.isSuccess()) {
                        if (eyuImpNow != null) {
                            // The wrapper forwards to the caller's pay callback; on failure it
                            // also parses the Error message as JSON to report a pay event, and
                            // messages that are not JSON are skipped quietly.
                            EyuApiCallback eyuApiCallback = new EyuApiCallback() {
                                @Override
                                public void EyuApiSuccessCallBack(JSONObject result) {
                                    payApiCallBack.EyuApiSuccessCallBack(result);
                                }

                                @Override
                                public void EyuApiFailCallBack(Error error) {
                                    payApiCallBack.EyuApiFailCallBack(error);
                                    try {
                                        JSONObject errorJson = new JSONObject(error.getMessage());
                                        reportPayEvent(mActivity, errorJson);
                                    } catch (Exception e) {
                                    }
                                }
                            };
                            // The implementation receives the server's order response through
                            // payResult before its own Pay runs; this calls the implementation's
                            // Pay, not this class's, so no new pay-init request is made.
                            eyuImpNow.payResult(result);
                            eyuImpNow.Pay(mActivity, eyuApiCallback);
                        }
                    } else {
                        EyuTool.toast(mActivity, "" + responseEntity.msg, false);
                        // The caller gets the whole response as the Error message, and
                        // reportPayEvent then reads EventRouter, msg and result from it.
                        payApiCallBack.EyuApiFailCallBack(new Error(result.toString()));
                        reportPayEvent(mActivity, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Map payBefore(JSONObject orderJson) {
                // Collects extra order parameters from the channel implementation's public no-arg
                // payBefore, found by reflection. A null rhImp, a missing method, or a null or
                // non-map return throws into the empty catch, and the empty map is returned.
                Map cpMap = new HashMap();
                try {
                    Method method = rhImp.getClass().getMethod("payBefore");
                    HashMap<String, String> result = (HashMap<String, String>) method.invoke(rhImp);//调用cp参数实现类
                    cpMap.putAll(result);
                } catch (Exception e) {
                }
                return cpMap;
            }
        });
    }

    /**
     * Creates the shared instance lazily under the class lock, so concurrent first calls construct
     * it only once.
     */
    public static EyuRhManager getInstance() {
        synchronized (EyuRhManager.class) {
            if (eyuRhManager == null) {
                eyuRhManager = new EyuRhManager();
            }
        }
        return eyuRhManager;
    }

    /**
     * Final step of init: reads a device id where allowed, records it, then sends the init request
     * whose response arrives in initResult.
     */
    final void initByRh(Activity activity){
        String deviceid = "";
        // getDeviceId is only tried up to Android 9 (API 28); on later versions, or if the call
        // throws (for example a SecurityException without phone-state permission), an empty id is
        // passed on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                deviceid = tm.getDeviceId();
            } catch (Exception e) {
            }
        }
        EyuTool.setDeviceALLPlatfrom(activity, deviceid);

        Log.i("EyuRhImp", "请求sdk服务器接口");
        rhNetWork.rhInit(activity, new EyuBaseRequestBean().create(activity));
    }

    @Override
    public void onCreate(Activity activity) {
        // Lifecycle calls are forwarded unchanged to the chosen implementation.
        eyuImpNow.onCreate(activity);
    }

    @Override
    public void applicationInit(Activity activity) {
        eyuImpNow.applicationInit(activity);
    }

    @Override
    public void onResume(Activity activity) {
        eyuImpNow.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        eyuImpNow.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        eyuImpNow.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // After forwarding, all pending handler messages are removed, so a queued login retry does
        // not run after the activity is destroyed.
        eyuImpNow.onDestroy(activity);

        if(null != rhHandler){
            Log.i("EyuRhImp","onDestroy removeCallbacksAndMessages");
            rhHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        eyuImpNow.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        eyuImpNow.onNewIntent(activity, intent);
    }

    @Override
    public void onRestart(Activity activity) {
        eyuImpNow.onRestart(activity);
    }

    @Override
    public void startWelcomeAnim(Activity activity) {
        eyuImpNow.startWelcomeAnim(activity);
    }

    @Override
    public void swithUser(final EyuApiCallback callback) {
        eyuImpNow.swithUser(callback);
    }

    @Override
    public void init(final Activity activity, EyuApiCallback callback,String gameId, String gameCode, String platform) {
        // initResult reads both fields later, so they are stored before any request is sent.
        mActivity = activity;
        initApiCallBack = callback;
        SPUtils userPrivacy = SPUtils.getInstance();

        Log.i("EyuRhImp","隐私协议弹窗");
        // An empty stored privacy flag shows the consent dialog; with consent stored the else
        // branch starts setup directly. If the consent dialog is already showing, neither branch
        // runs and this call does nothing.
        if (userPrivacy.getString(NetWorkConst.kEYU_USER_READPRIVACY).equals("") && !PrivacyChooseDialog.privacyDialogShowing) {
            PrivacyChooseDialog dialog = new PrivacyChooseDialog(activity);
            // Only acceptance continues init; the fail callback is empty, so declining starts no
            // device setup or server init here.
            dialog.setApiCallback(new EyuApiCallback() {
                @Override
                public void EyuApiSuccessCallBack(JSONObject result) {
                    Log.i("EyuRhImp","同意隐私协议 开始获取设备信息");
                    startWelcomeAnim(activity);
                    try {
                        // The channel implementation's optional initBefore(Activity) hook is
                        // called by reflection after consent; it is skipped when rhImp is null or
                        // lacks that method.
                        Method method = rhImp.getClass().getMethod("initBefore", Activity.class);
                        method.invoke(rhImp, activity);
                        Log.i("EyuRhImp","配置渠道隐私协议为同意");
                    } catch (Exception e) {
                    }

                    // The OAID lookup is handed to SdkController's sendSingle instead of running
                    // inline, while device setup waits TIMETOINTI (1000 ms) on SdkController's
                    // handler.
                    SdkController.getInstance().sendSingle(new Runnable() {
                        @Override
                        public void run() {
                            EyuOaidManager.getOaid(activity);
                        }
                    });
                    SdkController.getInstance().handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With no stored UUID, PermissionActivity runs first and initByRh
                            // follows from its callback; with a UUID already stored, initByRh runs
                            // directly.
                            if (TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID))) {
                                PermissionActivity.requestPermission(activity, new PermissionActivity.RequestCallback() {
                                    @Override
                                    public void onRequestCallback() {
                                        initByRh(activity);
                                    }
                                });
                            }else {
                                initByRh(activity);
                            }
                        }
                    }, TIMETOINTI);
                }

                @Override
                public void EyuApiFailCallBack(Error error) {
                }

            });
            dialog.show();
        } else if (!PrivacyChooseDialog.privacyDialogShowing) {
            //已同意隐私协议
            Log.i("EyuRhImp","已同意隐私协议 开始获取设备信息");
            // Same sequence as the consent callback above, run at once because consent was already
            // stored.
            startWelcomeAnim(activity);
            try {
                Method method = rhImp.getClass().getMethod("initBefore", Activity.class);
                method.invoke(rhImp, activity);
                Log.i("EyuRhImp","配置渠道隐私协议为同意");
            } catch (Exception e) {
            }
            SdkController.getInstance().sendSingle(new Runnable() {
                @Override
                public void run() {
                    EyuOaidManager.getOaid(activity);
                }
            });
            SdkController.getInstance().handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID))) {
                        PermissionActivity.requestPermission(activity, new PermissionActivity.RequestCallback() {
                            @Override
                            public void onRequestCallback() {
                                initByRh(activity);
                            }
                        });
                    }else {
                        initByRh(activity);
                    }
                }
            }, TIMETOINTI);
        }
    }

    /**
     * Main-thread handler for the login step: MSGLOGIN re-posts itself every LOGIN_TIMETOINTI ms
     * until EyuHeader.isInitStatus is true. Example: if login is called at 0 s and init finishes
     * at 9 s, the checks at 4 s and 8 s re-queue, and the one at 12 s proceeds.
     */
    public Handler rhHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSGLOGIN) {
                if (EyuHeader.isInitStatus) {
                    // A loginStart event goes out before the implementation's own login runs.
                    reportToServer(mActivity, "loginStart", new HashMap());
                    eyuImpNow.login(mActivity, new EyuApiCallback() {

                        @Override
                        public void EyuApiSuccessCallBack(JSONObject result) {
                            if (result != null) {
                                // The implementation's login result is sent to the SDK server,
                                // whose answer comes back in loginResult; a null result sends
                                // nothing and calls no caller callback.
                                rhNetWork.rhLogin(mActivity, result.toString());
                            }
                        }

                        @Override
                        public void EyuApiFailCallBack(Error error) {
                            if(loginApiCallBack != null){
                                loginApiCallBack.EyuApiFailCallBack(error);
                            }
                            try {
                                // The Error message is reported as a loginFail event only when it
                                // parses as JSON.
                                JSONObject errorJson = new JSONObject(error.getMessage());
                                reportEvent(mActivity, "loginFail", errorJson);
                            }catch (Exception e){
                            }
                        }
                    }, false, false);
                } else {
                    Log.i("EyuRhImp", "初始化未完成，等待4秒后重试");
                    sendEmptyMessageDelayed(MSGLOGIN, LOGIN_TIMETOINTI);
                }
            }
        }
    };

    /**
     * Message code for the queued login step that rhHandler handles.
     */
    public static final int MSGLOGIN = 2;
    @Override
    public void login(Activity activity,EyuApiCallback callback, boolean isShowProgressDialog, boolean isCanceledOnTouchOutside) {
        mActivity = activity;
        loginApiCallBack = callback;
        // Removing any pending MSGLOGIN first stops repeated login calls from stacking retries:
        // only the latest call's message stays queued, and the callback field holds the latest
        // caller.
        if (rhHandler != null) {
            rhHandler.removeMessages(MSGLOGIN);
            if (EyuHeader.isInitStatus) {
                rhHandler.sendEmptyMessage(MSGLOGIN);
            } else {
                Log.i("EyuRhImp", "初始化未完成，等待4秒后重试");
                rhHandler.sendEmptyMessageDelayed(MSGLOGIN, LOGIN_TIMETOINTI);
            }
        }
    }

    /**
     * Builds errorMsg from msg followed by result in brackets, leaving out either part when
     * absent. Example: {"msg":"denied","result":"-2"} gives "denied[-2]", and a null JSON gives an
     * empty errorMsg.
     */
    private void reportEvent(Activity activity, String eventName, JSONObject errJson){
        try {
            Map<String,String> map = new HashMap<>();
            StringBuilder builder = new StringBuilder();
            if (errJson != null) {
                if (ParserJsonUtils.hasAndNotNull(errJson, "msg")) {
                    builder.append(errJson.getString("msg"));
                }

                if (ParserJsonUtils.hasAndNotNull(errJson, "result")) {
                    builder.append("[").append(errJson.getString("result")).append("]");
                }
            }
            map.put("errorMsg",builder.toString());
            reportToServer(activity,eventName, map);
        }catch (Exception e){
        }
    }

    /**
     * Reports a pay failure under the event name held in EventRouter. If EventRouter, msg or
     * result is missing, getString throws and nothing is reported; an empty EventRouter also skips
     * the report.
     */
    private void reportPayEvent(Activity activity, JSONObject errJson) {
        try {
            if (errJson != null) {
                String eventRouter = errJson.getString("EventRouter");
                Map<String, String> pmap = new HashMap<>();
                pmap.put("errorMsg", errJson.getString("msg") + "[" + errJson.getString("result") + "]");
                if (ParserJsonUtils.hasAndNotNull(errJson, "order_id")) {
                    pmap.put("order_id", errJson.getString("order_id"));
                }
                if (!TextUtils.isEmpty(eventRouter))
                    reportToServer(activity, eventRouter, pmap);
            }
        } catch (Exception e) {
        }
    }
    @Override
    public void loginResult(JSONObject result) {
        eyuImpNow.loginResult(result);
    }

    @Override
    public void Pay(final Activity activity, final EyuApiCallback apiCallback) {
        payApiCallBack = apiCallback;
        // Dialog work and the pay-init request run on the UI thread; the response arrives in
        // payResult, which closes this dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any earlier dialog is dismissed and dropped, so each Pay call creates and
                    // shows a new one; dialog exceptions are swallowed and do not stop the request
                    // below.
                    if (mEyuAlertDialog != null && mEyuAlertDialog.isShowing()) {
                        mEyuAlertDialog.dismiss();
                    }
                    if(mEyuAlertDialog != null){
                        mEyuAlertDialog = null;
                    }
                    if (mEyuAlertDialog == null) {
                        mEyuAlertDialog = new EyuAlertDialog(activity,"",false);
                    }
                    if (!mEyuAlertDialog.isShowing()) {
                        mEyuAlertDialog.show();
                    }
                } catch (Exception e) {
                }
                rhNetWork.rhPayInit(activity, new RhPayInitBean().create(activity));
            }
        });
    }

    @Override
    public void payResult(JSONObject result) {
        eyuImpNow.payResult(result);
    }

    @Override
    public void logout(Activity activity, String reserved1) {
        eyuImpNow.logout(activity,reserved1);
    }

    @Override
    public void reportToServer(Activity activity, String eventName, Map paramsMap) {
        // With the fallback implementation active, events go straight to it. With the channel
        // implementation, every event also goes to eyuPtImp, and only login, level-achieved,
        // enter-server and create-role events reach the channel implementation, with AF
        // level-achieved renamed to level-achieved.
        if (eyuImpNow != null) {
            if (eyuImpNow instanceof EyuPtImp) {
                eyuImpNow.reportToServer(activity, eventName, paramsMap);
            } else {
                if (eyuPtImp != null) {
                    eyuPtImp.reportToServer(activity, eventName, paramsMap);
                }
                String eventType = eventName;
                if (EyuReportEventName.EYU_AF_LEVEL_ACHIEVED.equals(eventName)) {
                    eventType = EyuReportEventName.EYU_LEVEL_ACHIEVED;
                }

                if (EyuReportEventName.EYU_LOGIN.equals(eventType) || EyuReportEventName.EYU_LEVEL_ACHIEVED.equals(eventType) || EyuReportEventName.EYU_ENTER_SERVER.equals(eventType) || EyuReportEventName.EYU_CUSTOM_CREATE_ROLE.equals(eventType)) {
                    // Snake_case role and server keys are renamed in place to the channel's
                    // camelCase keys, after eyuPtImp has already been called with the same map, so
                    // the caller's map ends up with the new keys. Example: {role_id:7,
                    // server_name:S1} becomes {roleID:7, serverName:S1}.
                    if (paramsMap != null) {
                        if (paramsMap.containsKey("role_id")) {
                            paramsMap.put("roleID", paramsMap.get("role_id"));
                            paramsMap.remove("role_id");
                        }
                        if (paramsMap.containsKey("role_level")) {
                            paramsMap.put("roleLv", paramsMap.get("role_level"));
                            paramsMap.remove("role_level");
                        }
                        if (paramsMap.containsKey("server_id")) {
                            paramsMap.put("serverID", paramsMap.get("server_id"));
                            paramsMap.remove("server_id");
                        }
                        if (paramsMap.containsKey("server_name")) {
                            paramsMap.put("serverName", paramsMap.get("server_name"));
                            paramsMap.remove("server_name");
                        }
                        if (paramsMap.containsKey("role_name")) {
                            paramsMap.put("nickName", paramsMap.get("role_name"));
                            paramsMap.remove("role_name");
                        }
                        if (paramsMap.containsKey("vip_level")) {
                            paramsMap.put("vipLv", paramsMap.get("vip_level"));
                            paramsMap.remove("vip_level");
                        }
                    }
                    eyuImpNow.reportToServer(activity,eventType,paramsMap);
                }
            }
        }
    }

    @Override
    public void exit(Activity activity, EyuBoolCallback callback) {
        eyuImpNow.exit(activity, callback);
    }

    @Override
    public void onPermissionResponsee(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Unlike most forwards here, this one checks eyuImpNow for null first.
        if(eyuImpNow != null) {
            eyuImpNow.onPermissionResponsee(activity,requestCode,permissions,grantResults);
        }
    }

}
