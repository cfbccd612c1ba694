/*
 * Default backend behind EyuImp, running login through the SDK's own screens and network calls.
 * init only handles the privacy prompt and starts the OAID lookup. The actual init request runs
 * when login finds EyuHeader.isInitStatus false and posts EYU_INIT_RETRY to the main-thread
 * handler. That handler waits while the privacy dialog is showing, sends the init request
 * (creating a UUID first if none is stored), reports the outcome to the callback saved by init
 * and, on success, posts EYU_LOGIN_RETRY. loginByPtSdk then opens the re-login screen when a token
 * is stored, and otherwise tries direct login or the account screen.
 */
package com.solmetor.eyudomesticsdk.sdk.out;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuReportEventName;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.support.DeviceIdHelper;
import com.solmetor.eyudomesticsdk.activity.EyuAccountLoginActivity;
import com.solmetor.eyudomesticsdk.activity.EyuReLoginActivity;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.RhPayInitBean;
import com.solmetor.eyudomesticsdk.core.base.util.EyuOaidManager;
import com.solmetor.eyudomesticsdk.core.base.util.WelcomeUtil;
import com.solmetor.eyudomesticsdk.dialog.PrivacyChooseDialog;
import com.solmetor.eyudomesticsdk.netflow.NetworkApi;
import com.solmetor.eyudomesticsdk.playtime.SdkController;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPayController;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.google.gson.GsonBuilder;

import java.util.Map;

import org.json.JSONObject;

public class EyuPtImp implements IEyu{

    /**
     * Lazily created shared instance; getInstance always takes the lock, so the check and the
     * creation cannot interleave.
     */
    public static volatile IEyu ptImp;
    //执行登录
    public final static int EYU_LOGIN_RETRY = 17007;
    //初始化重试 成功后再登录
    public final static int EYU_INIT_RETRY = 17008;
    //登录重试等待时长 3s
    public final static int LOGIN_TIMETOINTI = 3000;

    public static IEyu getInstance(){
        synchronized(EyuPtImp.class){
            if(ptImp == null){
                ptImp = new EyuPtImp();
            }
        }
        return ptImp;
    }

    /**
     * Set by swithUser and fired with an empty JSONObject on logout; while it is still null,
     * logout does nothing.
     */
    public EyuApiCallback swithApiCallBack;

    /**
     * Saved by init and used only by the EYU_INIT_RETRY handling, so the init result reaches the
     * game when login triggers the init request, not when init returns.
     */
    public EyuApiCallback initApiCallBack;


    /**
     * Bound to the main looper, so retries and the activities they start run on the UI thread
     * whatever thread calls login.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case EYU_LOGIN_RETRY:
                    loginByPtSdk(SolmeTorApi.gameActivity);
                    break;
                case EYU_INIT_RETRY:
                    // With the dialog up, each pass drops any queued EYU_INIT_RETRY and re-posts
                    // one 3000 ms later, so at most one retry is pending until the dialog closes.
                    if(PrivacyChooseDialog.privacyDialogShowing){
                        Log.i(NetWorkConst.EYUTAG,"隐私政策弹框显示汇中，等待3秒后重试");
                        removeMessages(EYU_INIT_RETRY);
                        sendEmptyMessageDelayed(EYU_INIT_RETRY,LOGIN_TIMETOINTI);
                    }else {
                        EyuApiCallback eyuApiCallback = new EyuApiCallback() {
                            @Override
                            public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                                if(initApiCallBack != null){
                                    initApiCallBack.EyuApiSuccessCallBack(jsonObject);
                                }
                                // Login is chained here, after the game's callback, so it starts
                                // only once init has succeeded; a failure ends the chain.
                                sendEmptyMessage(EYU_LOGIN_RETRY);
                            }

                            @Override
                            public void EyuApiFailCallBack(Error error) {
                                if(initApiCallBack != null){
                                    initApiCallBack.EyuApiFailCallBack(error);
                                }
                            }
                        };
                        // With no stored UUID, one is created first through EyuTool.setUUID with
                        // the same callback; otherwise the init request goes out directly.
                        String eyuUid = SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID);
                        if(TextUtils.isEmpty(eyuUid)){
                            EyuTool.setUUID(SolmeTorApi.gameActivity,eyuApiCallback);
                        }else {
                            NetworkApi.networkWithInit(SolmeTorApi.gameActivity,eyuApiCallback, true);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void Pay(Activity activity, EyuApiCallback eyuApiCallback) {
        NetworkApi.payInit(activity,new RhPayInitBean().create(activity),eyuApiCallback);
    }

    @Override
    public void applicationInit(Activity activity) {

    }

    @Override
    public void exit(final Activity activity, EyuBoolCallback eyuCallBack) {
        SdkController.getInstance().exit(activity,eyuCallBack);
    }

    @Override
    public void init(final Activity activity, EyuApiCallback initApiCallBack, String gameId, String gameCode, String platform){
        Log.i(NetWorkConst.EYUTAG,"pt初始化开始 " + SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY)+" isShow:"+PrivacyChooseDialog.privacyDialogShowing);
        this.initApiCallBack = initApiCallBack;
        // Three cases. Privacy not yet answered and no dialog showing: the dialog opens and the
        // OAID is fetched only after acceptance. Already answered: the OAID is fetched at once.
        // Dialog already showing: nothing happens, so repeated init calls do not stack dialogs.
        if(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY).equals("") && !PrivacyChooseDialog.privacyDialogShowing){
            PrivacyChooseDialog chooseDialog = new PrivacyChooseDialog(activity);
            chooseDialog.setApiCallback(new EyuApiCallback() {
                @Override
                public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                    SdkController.getInstance().sendSingle(new Runnable() {
                        @Override
                        public void run() {
                            //oaid初始化
                            EyuOaidManager.getOaid(activity);
                        }
                    });
                }

                @Override
                public void EyuApiFailCallBack(Error error) {

                }
            });
            chooseDialog.show();
        }else if(!PrivacyChooseDialog.privacyDialogShowing){
            SdkController.getInstance().sendSingle(new Runnable() {
                @Override
                public void run() {
                    //oaid初始化
                    EyuOaidManager.getOaid(activity);
                }
            });
        }

    }

    @Override
    public void login(Activity activity, EyuApiCallback loginApiCallback, boolean isSwithLogin, boolean isSwithLoginToGame){
        // Removing before sending collapses repeated login calls into one pending message; the
        // callback and switch flags are not used here.
        if(EyuHeader.isInitStatus){
            handler.removeMessages(EYU_LOGIN_RETRY);
            handler.sendEmptyMessage(EYU_LOGIN_RETRY);
        }else {
            handler.removeMessages(EYU_INIT_RETRY);
            handler.sendEmptyMessage(EYU_INIT_RETRY);
        }
    }
    public void loginByPtSdk(Activity activity){
        String ptToken = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN);
        // Any non-empty stored token sends the user to the re-login screen; without one a fresh
        // login starts.
        if (ptToken.equals("")) {
            Log.e(NetWorkConst.EYUTAG, "当前没有用户登录信息");
            ptLoginAction(activity);
        } else {
            Log.e(NetWorkConst.EYUTAG, "当前有用户登录信息");
            Intent intent = new Intent(activity, EyuReLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
    private void ptLoginAction(final Activity activity){
        // With direct login on, a network login is tried first; its response goes to SdkController
        // as message 17002, and a failure falls back to the account login screen. Without direct
        // login the account screen opens at once.
        if (EyuHeader.isDirectLogin){
            NetworkApi.networkWithCustomer(activity,new EyuApiCallback() {
                @Override
                public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                    SdkController.getInstance().send(17002,jsonObject);
                }

                @Override
                public void EyuApiFailCallBack(Error error) {
                    Intent intent = new Intent(activity, EyuAccountLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
        }else {
            Intent intent = new Intent(activity, EyuAccountLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @Override
    public void loginResult(JSONObject jsonObject) {

    }

    @Override
    public void logout(final Activity activity, String graffitiUrl) {

        // graffitiUrl is ignored; logout only signals the callback registered by swithUser.
        if(swithApiCallBack != null){
            swithApiCallBack.EyuApiSuccessCallBack(new JSONObject());
        }
    }

    @Override
    public void onActivityResult(Activity activity, final int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Clears every queued message on both handlers, so a pending init or login retry cannot
        // fire after the activity is destroyed.
        if(SdkController.getInstance().handler != null){
            SdkController.getInstance().handler.removeCallbacksAndMessages(null);
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onNewIntent(Activity activity,final Intent intent) {
        Log.i(NetWorkConst.EYUTAG, "pt onNewIntent");
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onPermissionResponsee(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        // Routes by request code: phone-state results go to a new DeviceIdHelper and storage
        // results to EyuTool; any other code is only logged.
        if(requestCode == NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES){
            DeviceIdHelper deviceIdHelper = new DeviceIdHelper();
            deviceIdHelper.readPhoneStatesOnResponse(activity,requestCode,permissions,grantResults);
        }else if(requestCode == NetWorkConst.PERMISSION_CODE_OF_STORAGE){

            EyuTool.onPermissionStorage(activity,requestCode,permissions,grantResults);
        }else{
            Log.e(NetWorkConst.EYUTAG, "权限code未定义");
        }
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        try{
            // The flag is reset before checkOrder, so each time it is set triggers one order check
            // on resume.
            if(SdkController.getInstance().realNameChecked){
                SdkController.getInstance().realNameChecked = false;
                Log.i(NetWorkConst.EYUTAG, "onResume isNeedCheckOrder");
                EyuPayController.checkOrder(activity);
            }
        }catch (Exception e){
        }catch (NoClassDefFoundError noClassDefFoundError){
            Log.e(NetWorkConst.EYUTAG, "❌====PayController失败");
        }
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void payResult(JSONObject jsonObject) {

    }

    @Override
    public void reportToServer(Activity activity, String eventName, Map gameInfoMap) {

        String event = eventName;
        // Maps three SDK event kinds to role event names; for example EYU_AF_LEVEL_ACHIEVED
        // becomes role_level_up, and any other name passes through unchanged.
        if(eventName.equals(EyuReportEventName.EYU_CUSTOM_CREATE_ROLE)){
            event = "role_create";
        }else if(eventName.equals(EyuReportEventName.EYU_LOGIN)){
            event = "role_login";
        }else if(eventName.equals(EyuReportEventName.EYU_LEVEL_ACHIEVED) || eventName.equals(EyuReportEventName.EYU_AF_LEVEL_ACHIEVED)){
            event = "role_level_up";
        }
        // Gson turns a null map into the text null, which the JSONObject constructor rejects; that
        // exception is caught and printed, so the ads event is skipped but the upload below still
        // runs with the raw map.
        String info = new GsonBuilder().create().toJson(gameInfoMap);
        try {
            AdsManager.customEvent(activity,event,new JSONObject(info));
        }catch (Exception e){
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(event))
            NetworkApi.networkWithUploadToServer(activity,event,gameInfoMap);
    }

    @Override
    public void startWelcomeAnim(Activity activity) {
        WelcomeUtil.addViewToDocorView(activity,3);
    }

    @Override
    public void swithUser(EyuApiCallback apiCallback) {
        // Only stores the callback; the switch itself happens when logout fires it.
        this.swithApiCallBack = apiCallback;
    }
}
