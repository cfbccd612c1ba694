/*
 * Adapts the game's IEyu interface to the yofun Api singleton. Requests such as login, Pay and
 * exit are forwarded to Api, and their results come back later through the HubAction listener
 * built in onCreate. That listener routes each result to the callback stored by the matching
 * request method, so onCreate must register it before login or Pay is used, and onDestroy
 * unregisters it. State is shared through fields: payResult stores the server order that Pay turns
 * into a PayInfo, and reportToServer keeps the role data it last parsed. Each stored callback is
 * replaced by the next request of the same kind, so only the latest caller hears a result.
 */
package com.solmetor.eyudomesticsdk.sdk.out;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.solmetor.eyudomesticsdk.EyuReportEventName;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.ResponseEntity;
import com.solmetor.eyudomesticsdk.core.base.bean.RhLoginBean;
import com.solmetor.eyudomesticsdk.core.base.bean.UserBean;
import com.solmetor.eyudomesticsdk.core.base.http.ApiResponseFactory;
import com.solmetor.eyudomesticsdk.core.base.util.EyuErrorUtil;
import com.solmetor.eyudomesticsdk.core.base.util.EyuGsonUtil;
import com.solmetor.eyudomesticsdk.core.base.util.EyuResultUtil;
import com.solmetor.eyudomesticsdk.entities.EyuPayModel;
import com.solmetor.eyudomesticsdk.sdk.out.bean.EyuRhUserBean;
import com.solmetor.eyudomesticsdk.sdk.out.bean.RhOrderBean;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EyuRhImp implements IEyu {

    public static String TAG = "EyuRhImp";

    /**
     * Order parsed from a server reply in payResult; Pay refuses to start while this is null.
     */
    private RhOrderBean orderBean;
    /**
     * Role data from reportToServer; when parsing throws, the value from the earlier call stays
     * and is what the server_id check and event upload then use.
     */
    private EyuRhUserBean userBean;
    private EyuApiCallback eyuLoginCallback;
    private EyuApiCallback eyuPayCallBack;
    /**
     * Set by swithUser and fired from onLogout with an empty JSONObject.
     */
    private EyuApiCallback eyuswithCallback;
    /**
     * Activity used by onLogin to build the login payload; refreshed by init, login, onCreate and
     * onNewIntent.
     */
    private Activity mActivity;
    private EyuApiCallback eyuInitCallback;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so that onDestroy unregisters the same instance onCreate registered.
     */
    private HubAction mAction;

    @Override
    public void init(Activity activity, EyuApiCallback eyuApiCallback, String gameId, String gameCode, String platform) {
        Log.i(TAG,"init");
        mActivity = activity;
        eyuInitCallback = eyuApiCallback;
        // Reports success at once without calling Api; the Api init outcome only reaches the log
        // in onInit.
        if (eyuApiCallback !=null){
            eyuApiCallback.EyuApiSuccessCallBack(new JSONObject());
        }
    }

    @Override
    public void login(Activity activity, EyuApiCallback eyuApiCallback, boolean AgreeProtocol, boolean isShowSwithLogin) {
        Log.i(TAG,"login");
        mActivity = activity;
        eyuLoginCallback = eyuApiCallback;
        // Api answers later through onLogin, which reads eyuLoginCallback, so the callback has to
        // be stored before this call.
        Api.getInstance().login(activity);
    }

    @Override
    public void Pay(Activity activity, EyuApiCallback eyuPayCallBack) {
        Log.i(TAG,"Pay");
        this.eyuPayCallBack = eyuPayCallBack;

        // Without an order from payResult the player is asked to re-enter the game and the
        // callback gets code -1 tagged payOrderFail.
        if (orderBean == null){
            EyuTool.toast(activity,"支付失败，请重新进入游戏",false);
            if (this.eyuPayCallBack != null){
                this.eyuPayCallBack.EyuApiFailCallBack(EyuResultUtil.eyuPayError(-1, "获取接口数据失败，请重新进入游戏","payOrderFail",""));
            }
            return;
        }

        PayInfo payInfo = new PayInfo();
        payInfo.setGameOrderId(orderBean.gameOrderId);
        payInfo.setGoodsId(orderBean.goodsId);
        // A null or empty EyuPayModel.itemName falls back to a fixed name.
        String itemName = TextUtils.isEmpty(EyuPayModel.itemName)? "钻石":EyuPayModel.itemName;
        payInfo.setGoodsName(itemName);
        // One unit at the order's price, so goods, order and actual price all carry the same
        // server value.
        payInfo.setGoodsCount(1);
        payInfo.setGoodsPrice(orderBean.price);
        payInfo.setOrderPrice(orderBean.price);
        payInfo.setActualPrice(orderBean.price);
        payInfo.setCurrency("CNY");
        payInfo.setNotifyUrl(orderBean.notifyUrl);
        try{
            // 透传附加数据
            payInfo.setReserved(orderBean.reserved);
        }catch (Exception e){
            e.printStackTrace();
            Log.i(TAG,""+e.getMessage());
        }
        // The outcome arrives in onPay, which reports to the eyuPayCallBack stored above.
        Api.getInstance().pay(activity, payInfo);
    }

    @Override
    public void logout(Activity activity, String logoutUrl) {
    }

    @Override
    public void exit(Activity activity, EyuBoolCallback eyuBoolCallback) {
        try {
            // Api answers through onQuit; only a confirmed quit ends the process.
            Api.getInstance().quit(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void swithUser(EyuApiCallback eyuApiCallback) {
        // Only stores the callback; it fires when Api reports a logout through onLogout.
        this.eyuswithCallback = eyuApiCallback;
    }

    @Override
    public void startWelcomeAnim(Activity activity) {

    }

    @Override
    public void applicationInit(Activity activity) {
    }

    @Override
    public void loginResult(JSONObject data) {
        Log.i(TAG,"loginResult " + data.toString());

    }

    /**
     * Only a successful response replaces the stored order. A failed response keeps the previous
     * order; a reply that cannot be read clears it, so Pay fails instead of reusing it.
     */
    @Override
    public void payResult(JSONObject data) {
        try{
            ResponseEntity entity = ApiResponseFactory.handleResponse(data);
            if(entity.isSuccess()) {
                // entity.data is turned back into text and parsed by Gson into RhOrderBean.
                orderBean = EyuGsonUtil.getGson().fromJson(entity.data.toString(), RhOrderBean.class);
                Log.i(TAG," orderBean " + orderBean.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
            orderBean = null;
        }
    }

    /**
     * Returns the value unless it is null or empty, in which case "default" is returned; "" gives
     * "default", "7" gives "7".
     */
    private String getEventValue(String value) {
        if (!TextUtils.isEmpty(value)) return value;
        return "default";
    }

    @Override
    public void reportToServer(Activity activity, String eventName, Map dataMap) {
        try {
            // The map goes through Gson to JSON and back, so entries whose keys match
            // EyuRhUserBean fields fill them.
            userBean = EyuGsonUtil.getGson().fromJson(EyuGsonUtil.getGson().toJson(dataMap), EyuRhUserBean.class);
            Log.i(TAG, "reportToServer  " + userBean.toString());
        }catch (Exception e){
            e.printStackTrace();
        }

        // Nothing is sent to Api without a server id.
        if (userBean == null || TextUtils.isEmpty(userBean.server_id)) {
            return;
        }

        Log.i(TAG, "reportToServer OperateCenter " + eventName);
        GameEventType eventType = null;

        // Only these three event names map to an Api event type; any other name leaves eventType
        // null and nothing is uploaded.
        if (EyuReportEventName.EYU_CUSTOM_CREATE_ROLE.equals(eventName)) {
            eventType = GameEventType.ROLE_CREATE_SUCCESS;
        }else if(EyuReportEventName.EYU_LOGIN.equals(eventName)){
            eventType = GameEventType.LOGIN_SUCCESS;
        }else if(EyuReportEventName.EYU_LEVEL_ACHIEVED.equals(eventName)){
            eventType =  GameEventType.ROLE_UPGRADE;
        }

        if (eventType != null){
            // An empty role_level is sent as 0 and "12" becomes 12; a non-numeric level throws
            // NumberFormatException from Integer.valueOf, which is not caught here.
            int level = TextUtils.isEmpty(userBean.role_level) ? 0 : Integer.valueOf(userBean.role_level);
            GameEventInfo gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
                    .eventType(eventType)
                    .roleId(userBean.role_id)
                    .roleName(userBean.role_name)
                    .roleLevel(level)
                    .serverId(userBean.server_id)
                    .build();
            Api.getInstance().uploadGameEventInfo(activity, gameEventInfo);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG,"onCreate");
        mActivity = activity;
        // Single listener for every Api result; each method treats code 0 as success.
        mAction = new HubAction() {
            @Override
            public void onInit(int code, String message) {
                Log.i(TAG,code == 0 ? (" init suscess " + message) : "fail:"+code );
            }

            @Override
            public void onSplash() {

            }

            @Override
            public void onLogin(int code, String message, UserInfo userInfo) {
                // On success the Api uid and token go into login_params as user_id and
                // channel_token, with login_type "mumu", and the RhLoginBean is serialised by Gson
                // into the JSONObject handed to the login callback. If building it throws, the
                // callback is not called.
                if (code == 0) {
                    // 登录成功
                    try {
                        HashMap<Object, Object> params = new HashMap<>();
                        params.put("user_id",userInfo.getUid());
                        params.put("channel_token",userInfo.getToken());
                        RhLoginBean rhLoginBean = new RhLoginBean().create(mActivity);
                        rhLoginBean.user = new UserBean();
                        rhLoginBean.data.login_type = "mumu";
                        rhLoginBean.data.login_params = params;
                        JSONObject jsonObject = new JSONObject(EyuGsonUtil.toJson(rhLoginBean));
                        if (eyuLoginCallback !=null){
                            eyuLoginCallback.EyuApiSuccessCallBack(jsonObject);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // 登录失败
                    String errorMsg = "登录失败-未知错误";
                    // Codes without a case keep the unknown-error message; the raw code is still
                    // passed on with it.
                    switch (code) {
                        case 9000:
                            errorMsg = "登录失败-未知错误";
                            break;
                        case 9002:
                            errorMsg = "用户取消登录";
                            break;
                        case 9003:
                            errorMsg = "登录失败-网络连接失败（请检查设备是否连网）";
                            break;
                        case 9006:
                            errorMsg = "登录失败-渠道登录被禁用";
                            break;
                        case 9007:
                            errorMsg = "登录失败-签名有误（请向我们提供你的签名的MD5）";
                            break;
                    }
                    if (eyuLoginCallback !=null){
                        eyuLoginCallback.EyuApiFailCallBack(EyuErrorUtil.eyubuildError(code,errorMsg,-1,""));
                    }
                }
            }

            @Override
            public void onPay(int code, String message, PayInfo payInfo) {
                // payInfo may be null on failure, so String.valueOf is used there instead of
                // toString.
                Log.i(TAG,code == 0 ? payInfo.toString() : "fail:" + code + " " + message + " " + String.valueOf(payInfo) );
                if (code == 0) {
                    if (eyuPayCallBack !=null){
                        // Success is reported as code 1 with "SUCCESS".
                        eyuPayCallBack.EyuApiSuccessCallBack(EyuResultUtil.eyuRhJson(1,"SUCCESS"));
                    }
                } else {
                    // 支付失败
                    String errorMsg = "支付失败-未知错误";
                    switch (code) {
                        case 9000:
                            errorMsg = "支付失败-用户取消支付";
                            break;
                        case 9002:
                            errorMsg = "支付失败-用户取消支付";
                            break;
                        case 9003:
                            errorMsg = "支付失败-请检查设备是否连网";
                            break;
                        case 9004:
                            errorMsg = "支付失败-参数出错";
                            break;
                        case 9006:
                            errorMsg = "支付失败-渠道支付被禁用";
                            break;
                        default:
                            break;
                    }
                    // Stays empty when Api gives no payInfo, so the failure still reaches the
                    // callback.
                    String orderId = "";
                    if (payInfo != null){
                        orderId = payInfo.getGameOrderId();
                    }
                    if (eyuPayCallBack !=null){
                        // Only 9002 is tagged payCancel; 9000 carries the same cancel message but
                        // is tagged payFail.
                        if (code == 9002){
                            eyuPayCallBack.EyuApiFailCallBack(EyuResultUtil.eyuPayError(code,errorMsg,"payCancel",orderId));
                        }else {
                            eyuPayCallBack.EyuApiFailCallBack(EyuResultUtil.eyuPayError(code,errorMsg,"payFail",orderId));
                        }
                    }
                }
            }

            @Override
            public void onLogout() {
                if (eyuswithCallback != null) {
                    eyuswithCallback.EyuApiSuccessCallBack(new JSONObject());
                }
            }

            @Override
            public void onQuit(boolean confirm) {
                //  退出游戏
                if (confirm) {
                    // activity is the one passed to onCreate and captured by this listener, not
                    // mActivity; after it finishes, the process is killed and the VM exited.
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }

            @Override
            public void onIsShowingSdkUi(boolean ifShowing) {
            }
        };

        // 注册回调
        Api.getInstance().register(mAction);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG,"onResume");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG,"onRestart");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.e(TAG,"onActivityResult ");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG,"onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG,"onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG,"onDestroy");
        // The null check covers onDestroy arriving without an earlier onCreate.
        if (mAction!=null){
            Api.getInstance().unregister(mAction);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG,"onNewIntent");
        // Keeps mActivity current so a later onLogin builds its payload from the newest activity.
        mActivity = activity;
    }

    @Override
    public void onPermissionResponsee(Activity activity,int requestCode, String[] permissions, int[] grantResults) {
    }

}
