/*
 * Static entry point the game calls for setup, Activity lifecycle forwarding, login, payment,
 * event reporting and web pages. Most calls forward to the EyuFactory singleton; inSideLogin,
 * guest login and the activity config request go straight to NetworkApi, and web and FAQ pages go
 * to FaqLauncher. Two statics are shared across calls: gameActivity, which the result and intent
 * forwarders hand on, and firstClickTime, one 2-second guard used by both Pay and openActivityWeb.
 * The six-argument init stores the signing key before delegating to the five-argument one.
 */
package com.solmetor.eyudomesticsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.support.PayClickListener;
import com.solmetor.eyudomesticsdk.support.UrlOpener;
import com.solmetor.eyudomesticsdk.support.PayDialog;
import com.solmetor.eyudomesticsdk.bridge.FaqLauncher;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.netflow.NetworkApi;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.out.EyuFactory;

import java.util.HashMap;
import java.util.Map;

public class SolmeTorApi {

    /**
     * eyuOnActivityResult and eyuOnIntent forward this field instead of a caller-supplied
     * activity, so it must already hold the game activity when they run; otherwise null is passed
     * on.
     */
    public static Activity gameActivity;
    public static EyuApiCallback loginApiCallback;
    /**
     * Time of the last accepted Pay or openActivityWeb call; because the two share it, a payment
     * within 2 s of opening an activity page is ignored, and the reverse is also true.
     */
    public static long firstClickTime = 0;

    public static boolean isDebug   = false;
    public static boolean isNeedLoading;


    /**
     * 初始化
     * @param context 上下文
     * @param callback 回调
     * @param gameId 游戏游戏Id
     * @param gameCode 游戏productCode
     * @param platform 渠道
     */
    public static void init(Activity context, EyuApiCallback callback, String gameId, String gameCode, String platform){

        // Leaves NetWorkConst.KSignKey as it is; the six-argument overload sets it before calling
        // this one.
        Log.e(NetWorkConst.EYUTAG, "------------- isDebug: "+isDebug);
        Log.e(NetWorkConst.EYUTAG, "------------- isNeedLoading: "+isNeedLoading);

        EyuFactory.getInstance().init(context,callback,gameId,gameCode,platform);
    }


    public static void init(final Activity context, final EyuApiCallback callback, final String gameId, final String gameCode, final String gameSign, final String platform){

        // The key is stored before the check, but a null or empty gameSign ends the process
        // immediately, so no request is made with it.
        NetWorkConst.KSignKey = gameSign;
        if (TextUtils.isEmpty(gameSign)){
            Log.e(NetWorkConst.EYUTAG,"传入的游戏gameSign错误,主动断掉进程,请检查配置");
            System.exit(0);
            return;
        }

        init(context,callback,gameId,gameCode,platform);
    }

    //=========================================Lifc start ============================
    /**
     * activity生命周期 onCreate
     */
    public static void eyuOnCreate(Activity activity){
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnCreate<<===");
        EyuFactory.getInstance().onCreate(activity);
    }

    /**
     * activity生命周期 onActivityResult
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void eyuOnActivityResult(int requestCode, int resultCode, Intent data){
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnActivityResult<<===");
        // Uses the stored gameActivity, not an activity passed by the caller.
        EyuFactory.getInstance().onActivityResult(gameActivity,requestCode,resultCode,data);
    }

    /**
     * activity生命周期 onNewIntent
     * @param intent
     */
    public static void eyuOnIntent(Intent intent){
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnIntent<<===");
        EyuFactory.getInstance().onNewIntent(gameActivity,intent);
    }

    /**
     * activity生命周期 onStop()
     */
    public static void eyuOnStop(Activity activity){
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnStop<<===");
        EyuFactory.getInstance().onStop(activity);
    }

    /**
     * activity生命周期 onDestroy()
     */
    public static void eyuOnDestory(Activity activity){
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnDestory<<===");
        EyuFactory.getInstance().onDestroy(activity);
    }

    /**
     * activity生命周期 onPause()
     */
    public static void eyuOnPause(Activity activity){
        Log.e(NetWorkConst.EYUTAG, "===>>eyuonPause<<===");
        EyuFactory.getInstance().onPause(activity);
    }

    /**
     * activity生命周期 onRestart()
     */
    public static void eyuOnRestart(Activity activity){
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnRestart<<===");
        EyuFactory.getInstance().onRestart(activity);
    }

    /**
     * activity生命周期 onResume()
     */
    public static void eyuOnResume(Activity activity){
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnResume<<===");
        EyuFactory.getInstance().onResume(activity);
    }

    /**
     * activity  onRequestPermissionsResult
     */
    public static void OnPermissionResponse(Activity activity, int requestCode, String[] permissions, int[] grantResults){
        EyuFactory.getInstance().onPermissionResponsee(activity,requestCode,permissions,grantResults);
    }

    //=========================================Lifc end ============================

    /**
     * 启动画面
     */
    public static void startWelcome(Activity activity){
        EyuFactory.getInstance().startWelcomeAnim(activity);
    }

    /**
     * 登录接口
     * @param context
     * @param callback
     */
    public static void login(Activity context,EyuApiCallback callback,boolean autoExit,boolean showUi){
        EyuFactory.getInstance().login(context,callback,autoExit,showUi);
    }


    /**
     * 内部登录逻辑
     * @param context Activity
     * @param callback 回调
     */
    public static void inSideLogin(Activity context,EyuApiCallback callback){

        String accountType = SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE);
        String account = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
        String pwd = SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD);
        String token = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN);
        String unionID = EyuTool.getUserLoginName();

        // SPUtils returns an empty string for a missing key, so the equals calls below cannot
        // throw. Routing: "ACPW" replays account and password login with type "1"; "MOBI" replays
        // login with the saved token, an empty second argument and type "2"; "GUEST" or any other
        // value, including empty, falls through to guest login.
        Log.i(NetWorkConst.EYUTAG, "type is " + accountType);

        //当前登录类型为账号
        if (accountType.equals("ACPW")){
            NetworkApi.networkWithAccountLogin(context,account,pwd,token,"1",callback);
            return;
        }

        //当前登录类型为手机号
        if (accountType.equals("MOBI")){
            NetworkApi.networkWithregLoginByCode(context,account,"",token,"2",unionID,callback);
            return;
        }

        //当前登录类型为游客
        if (accountType.equals("GUEST")){
            customerLogin(context,callback);
            return;
        }

        //不属于以上登陆 默认首选为游客
        customerLogin(context,callback);
    }


    /**
     * 游客登录
     * @param context Activity
     * @param callback CallBack
     */
    public static void customerLogin(Activity context, EyuApiCallback callback){

        NetworkApi.networkWithCustomer(context,callback);
    }

    /**
     * 退出登录
     */
    public static void logout(Activity context, String msg){
        EyuFactory.getInstance().logout(context,msg);
    }

    /**
     * 切换用户
     * @param callback
     */
    public static void swithUser(EyuApiCallback callback){
        EyuFactory.getInstance().swithUser(callback);
    }

    /**
     * 拉起支付页面
     * @param context
     * @param callback
     */
    public static void Pay(Activity context,EyuApiCallback callback){
        // Example: a call at t=10000 ms is accepted and stored; a call at 11500 gives 1500 < 2000
        // and returns silently without invoking the callback; a call at 12000 passes. The initial
        // 0 lets the first call through.
        if (System.currentTimeMillis() - firstClickTime < 2000){
            return;
        }
        firstClickTime = System.currentTimeMillis();
        EyuFactory.getInstance().Pay(context,callback);
    }


    /**
     * 上报Server事件
     */
    public static void reportToServer(Activity context, String eventName, Map params){

        Log.i(NetWorkConst.EYUTAG,eventName);
        // A null params map throws NullPointerException here, before anything reaches the factory.
        Log.i(NetWorkConst.EYUTAG,params.toString());

        EyuFactory.getInstance().reportToServer(context,eventName,params);
    }


    /**
     * 退出游戏
     */
    public static void exit(final Activity activity, final EyuBoolCallback eyuBoolCallback){
        EyuFactory.getInstance().exit(activity,eyuBoolCallback);
    }

    /**
     * 获取用户id
     */
    public static String getUserUid(){

        return SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
    }


    /**
     * 打开活动网页，与支付共用防重复点击间隔
     */
    public static void openActivityWeb(Activity context, String toUrl, boolean isQttl){
        if (System.currentTimeMillis() - firstClickTime < 2000){
            return;
        }
        // The time is recorded before validation, so a call with a null activity or an empty URL
        // still blocks the next 2 s of Pay and page opens.
        firstClickTime = System.currentTimeMillis();
        if (context != null && !TextUtils.isEmpty(toUrl)){
            // The URL is opened on the UI thread, so this method may be called from any thread
            // while the activity is alive.
            context.runOnUiThread(new UrlOpener(isQttl, context, toUrl));
        }
    }


    public static void openEyuWebviewPage(Activity context){

        String urlString = EyuTool.getH5url(context);
        Log.e(NetWorkConst.EYUTAG,urlString);

        // Always opens with isQttl set to true and bypasses the 2-second click guard.
        openPurposeUrl(context,urlString,true);
    }

    /**
     * @param context Activity
     * @param toUrl String
     * @param isQttl boolean
     */
    public static void openPurposeUrl(Activity context,String toUrl,boolean isQttl){

        FaqLauncher.open(context,toUrl,isQttl);
    }


    /**
     * 展示Faq
     * @param context Activity
     * @param roleId String
     * @param roleName String
     * @param serverId String
     * @param lang String
     * @param bizType boolean
     */
    public  static  void openFAQPage(Activity context, String roleId, String roleName, String serverId, String lang, boolean bizType){

        // Same launcher as openCustomPage; the two differ only in the final "faq" or "custom"
        // argument, and this one requires an Activity.
        FaqLauncher.openFAQPage(context,roleId,roleName,serverId,lang,bizType,"faq");
    }


    /**
     * 自定义页面跳转
     * @param context
     * @param roleId
     * @param roleName
     * @param serverId
     * @param lang
     * @param bizType
     */
    public static void openCustomPage(Context context,String roleId,String roleName,String serverId,String lang,boolean bizType){

        FaqLauncher.openFAQPage(context,roleId,roleName,serverId,lang,bizType,"custom");
    }


    /**
     * 访问游戏的活动地址
     * @param context
     * @param eyuApiCallback
     */
    public static void getActivityConfig(Activity context, HashMap roleParams, EyuApiCallback eyuApiCallback){

        NetworkApi.networkH5JumpConfig(context, roleParams, eyuApiCallback);
    }



    /**
     * The body is empty, so calls have no effect and the callback is never invoked;
     * getActivityConfig performs the actual request.
     */
    @Deprecated
    public static void getActivityUrl(Activity context, HashMap<String,String> roleParams, EyuApiCallback eyuApiCallback){

    }


    /**
     * 弹出支付弹框
     */
    public static void handlePayUI(final Activity context, final EyuApiCallback callback, String content){
        // The loading indicator is hidden first, so if content is not numeric, Double.valueOf
        // throws NumberFormatException after it is gone and no dialog appears. The second amount
        // is fixed at 0.0 and the balance option is off.
        EyuTool.hideLoading(context);
        new PayDialog(context)
                .setData(Double.valueOf(content),0.0)
                .haveW(true)
                .haveA(true)
                .haveBalance(false)
                .setListener(new PayClickListener(context,callback))
                .show();
    }


    /**
     * 游服悬浮框
     * @param context
     */
    public static void showFloatingWindow(final Activity context){
        EyuTool.showFloatingWindow(context);
    }

    /**
     * 游服悬浮框
     * @param
     */
    public static void hideFloatingWindow(){
        EyuTool.hideFloatingWindow();
    }

    /**
     * 获取用户隐私链接
     * @return
     */
    public static String getPrivacyUrl(){
        // Returns the current value of the NetWorkConst field at call time, not a copy taken at
        // init.
        return NetWorkConst.KPrivacyURL;
    }

    /**
     * 获取用户协议链接
     * @return
     */
    public static String getProtocolUrl(){
        return NetWorkConst.KProtocolURL;
    }


}
