/*
 * Front object for the game-facing IEyu calls. Its constructor picks one backend: EyuRhManager's
 * instance when ObjFactory reports the EyuRhImp class present, otherwise the EyuPtImp singleton.
 * Most calls forward to that backend, some with SDK-wide work before or after, such as storing
 * globals in EyuHeader and SolmeTorApi, pausing or resuming ads, or shutting down the float view
 * and play-time monitor. init must come before login, because init stores the activity that
 * EyuPtImp's login handler later reads from SolmeTorApi.gameActivity.
 */
package com.solmetor.eyudomesticsdk.sdk.out;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.core.base.ObjFactory;
import com.solmetor.eyudomesticsdk.netflow.SignKeyConfig;
import com.solmetor.eyudomesticsdk.playtime.DialogManager;
import com.solmetor.eyudomesticsdk.playtime.PlayTimeMonitor;
import com.solmetor.eyudomesticsdk.playtime.SdkInitChecker;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.solmetor.eyudomesticsdk.sdk.plugin.point.FloatManager;

import java.util.Map;

import org.json.JSONObject;

public class EyuImp implements IEyu{
    /**
     * Chosen backend; set only in the constructor, so the forwarding target never changes for this
     * instance.
     */
    public IEyu eyuImpNow;
    public SdkInitChecker sdkInitChecker;

    public EyuImp() {
        if(ObjFactory.isHaveClass("com.solmetor.eyudomesticsdk.sdk.out.EyuRhImp")){
            eyuImpNow = EyuRhManager.getInstance();
        }else {
            eyuImpNow = EyuPtImp.getInstance();
        }
    }

    @Override
    public void Pay(Activity activity, EyuApiCallback eyuApiCallback) {
        eyuImpNow.Pay(activity,eyuApiCallback);
    }

    /**
     * Does nothing and does not forward; ads are set up in EyuAppImp.onProxyCreate.
     */
    @Override
    public void applicationInit(Activity activity) {

    }

    @Override
    public void exit(final Activity activity, EyuBoolCallback eyuCallBack) {
        if(eyuImpNow != null){
            eyuImpNow.exit(activity,eyuCallBack);
        }

    }

    @Override
    public void init(final Activity activity, EyuApiCallback initApiCallBack, String gameId, String gameCode, String platform) {
        // A sign key already present is kept; only an empty one gets the default configuration for
        // this gameCode.
        if(TextUtils.isEmpty(NetWorkConst.KSignKey)){
            SignKeyConfig.setDefaulyConfig(gameCode);
        }

        //util工具类初始化
        Utils.init(activity.getApplication());

        EyuTool.logBanner(activity);
        // These globals and the game activity are set before the backend's init, so code reached
        // from it, such as EyuPtImp's main-thread handler, reads current values.
        EyuHeader.gameCode = gameCode;
        EyuHeader.gameId = gameId;
        EyuHeader.platform = platform;
        SolmeTorApi.gameActivity = activity;
        // 模拟器自检只在第一次初始化时启动，结果随请求上报（self_info）
        if (sdkInitChecker == null) {
            sdkInitChecker = new SdkInitChecker();
            sdkInitChecker.startCheck();
        }
        eyuImpNow.init(activity,initApiCallBack,gameId,gameCode,platform);

    }

    @Override
    public void login(Activity activity, EyuApiCallback loginApiCallback, boolean isSwithLogin, boolean isSwithLoginToGame) {
        // Stored globally because EyuPtImp.login does not use the callback passed to it; any
        // DialogManager dialog is closed before the backend starts login.
        SolmeTorApi.loginApiCallback = loginApiCallback;
        DialogManager.getInstance().dismiss();
        eyuImpNow.login(activity,loginApiCallback,isSwithLogin,isSwithLoginToGame);
    }

    @Override
    public void loginResult(JSONObject jsonObject) {
    }

    @Override
    public void logout(final Activity activity, String graffitiUrl) {
        if(eyuImpNow != null){
            eyuImpNow.logout(activity,graffitiUrl);
        }

    }

    @Override
    public void onActivityResult(Activity activity, final int requestCode, int resultCode, Intent data) {
       if(eyuImpNow != null){
            eyuImpNow.onActivityResult(activity,requestCode,resultCode,data);
        }


    }

    @Override
    public void onCreate(Activity activity) {
        if(eyuImpNow != null){
            eyuImpNow.onCreate(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // SDK-wide shutdown comes first: the float view, the ads exit event, then play-time
        // monitoring, and only then the backend, which in EyuPtImp clears its pending handler
        // messages.
        FloatManager.getInstance().onDestory();

        //退出应用埋点
        AdsManager.onExitApp();
        PlayTimeMonitor.getInstance().stopMonitor();

        if(eyuImpNow != null){
            eyuImpNow.onDestroy(activity);
        }

    }

    @Override
    public void onNewIntent(Activity activity,final Intent intent) {
        if(eyuImpNow != null){
            eyuImpNow.onNewIntent(activity,intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(eyuImpNow != null){
            eyuImpNow.onPause(activity);
        }
        // Ads are paused after the backend handles onPause, and resumed after it in onResume.
        AdsManager.onPause(activity);
    }

    @Override
    public void onPermissionResponsee(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if(eyuImpNow != null){
            eyuImpNow.onPermissionResponsee(activity,requestCode,permissions,grantResults);
        }

    }

    @Override
    public void onRestart(Activity activity) {
        if(eyuImpNow != null){
            eyuImpNow.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {

        if(eyuImpNow != null){
            eyuImpNow.onResume(activity);
        }
        AdsManager.onResume(activity);

    }

    @Override
    public void onStop(Activity activity) {

        if(eyuImpNow != null){
            eyuImpNow.onStop(activity);
        }
    }

    @Override
    public void payResult(JSONObject jsonObject) {

    }

    @Override
    public void reportToServer(Activity activity, String eventName, Map gameInfoMap) {

        // Empty or null event names stop here; EyuPtImp.reportToServer calls eventName.equals and needs
        // a non-null value.
        if(eyuImpNow != null && !TextUtils.isEmpty(eventName)){
            eyuImpNow.reportToServer(activity,eventName,gameInfoMap);
        }
    }

    @Override
    public void startWelcomeAnim(Activity activity) {
        if(eyuImpNow != null){
            eyuImpNow.startWelcomeAnim(activity);
        }
    }

    @Override
    public void swithUser(EyuApiCallback apiCallback) {
        if(eyuImpNow != null){
            eyuImpNow.swithUser(apiCallback);
        }


    }

}
