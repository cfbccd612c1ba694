/*
 * Sends the SDK's HTTP POST calls: init, guest, code, token and password logins, account bind, SMS
 * code, register and password reset, event logging, order and pay checks, inbox and gift checks,
 * and payment. Each method that sends builds a fresh MyOkHttp client, fills a form map and
 * enqueues the request, so it returns before any reply arrives. A response handler then delivers
 * the reply to the given EyuApiCallback; the event upload is the exception, since its handler gets
 * no callback. Most calls serialize a request bean built from the context to JSON and encrypt it
 * with the current timestamp into the form fields "ts" and "d". The account, phone and inbox calls
 * instead send a public header map plus plain fields and a signature over them.
 */
package com.solmetor.eyudomesticsdk.netflow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuBaseDatalRequest;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuBaseDatarRequest;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuBaseRequestBean;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuBaseUserRequest;
import com.solmetor.eyudomesticsdk.core.base.bean.H5JumpConfigBean;
import com.solmetor.eyudomesticsdk.core.base.bean.RhPayInitBean;
import com.solmetor.eyudomesticsdk.core.base.bean.RhPayOrderBean;
import com.solmetor.eyudomesticsdk.core.base.util.EyuGsonUtil;
import com.solmetor.eyudomesticsdk.crypto.RequestEncryptor;
import com.solmetor.eyudomesticsdk.entities.EyuPayModel;
import com.solmetor.eyudomesticsdk.requests.NetHostConst;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.builder.PostBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkApi {
    /**
     * Starts at 3 and is held in a one-element array, so the count can be changed in place while
     * the field itself stays final.
     */
    public static final int[] initRetriesLeft = {3};

    /**
     * Logs in by SMS code when status is "1" and by token otherwise. For example, status "2" or
     * null sends login_type "token" with token and user_id, because "1".equals(status) also
     * tolerates null. The handler receives status, mobile and activity as well as the callback.
     */
    public static void networkWithregLoginByCode(Activity activity, String mobile, String code, String token, String status, String user_id, EyuApiCallback callback) {
        MyOkHttp client = new MyOkHttp();
        EyuBaseDatalRequest param = new EyuBaseDatalRequest().create(activity);
        // The same timestamp string is sent as "ts" and passed to encryptTS, so the plain and
        // encrypted parts of the request carry one value. The other encrypted calls below repeat
        // this pattern.
        String ts = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> rs = new HashMap<>();
        HashMap<String, String> lp = new HashMap<>();
        if ("1".equals(status)) {
            lp.put("mobile", mobile);
            lp.put("code", code);
            param.data.put("login_type", "mobile".toLowerCase());
            param.data.put("login_params", lp);
        } else {
            lp.put("token", token);
            lp.put("user_id", user_id);
            param.data.put("login_type", "token".toLowerCase());
            param.data.put("login_params", lp);
        }
        try {
            rs.put("ts", ts);
            rs.put("d", RequestEncryptor.encryptTS(EyuGsonUtil.toJson(param), ts));
        } catch (Exception e) {

        }
        client.post()
                .url(NetHostConst.USER_URL + "user/login")
                .params(rs)
                .tag("SolmeTor_LoginByCode")
                .enqueue(new CodeLoginResponseHandler(callback, status, mobile, activity));


    }

    /**
     * Binds a mobile number to the current account. It sends the login name from EyuTool, the
     * token stored in preferences under kEYU_USER_TOKEN, and the SMS code. encryptMap fills the
     * form map from the bean in place of the explicit ts/encryptTS steps.
     */
    public static void networkWithAccountBind( Context context, String mobile, String code, EyuApiCallback callback) {
        MyOkHttp client = new MyOkHttp();
        EyuBaseDatarRequest param = new EyuBaseDatarRequest().create(context);
        HashMap<String, String> rs = new HashMap<>();
        param.user.user_id = EyuTool.getUserLoginName();
        param.data.put("mobile", mobile);
        param.data.put("login_token", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN));
        param.data.put("code", code);
        RequestEncryptor.encryptMap(rs, param);
        client.post()
                .url(NetHostConst.USER_URL + "user/bind")
                .params(rs)
                .tag("SolmeTor_userbind")
                .enqueue(new AccountBindHandler(callback));
    }


    /**
     * Password login uses the plain signed form. It sends a device UUID as loginId plus the
     * account fields to KrealURL, not to the encrypted user endpoint.
     */
    public static void networkWithAccountLogin(Activity activity, String accName, String pwd, String loginToken, String loginType, EyuApiCallback callback) {
        MyOkHttp client = new MyOkHttp();
        HashMap<String, String> parmas = EyuHeader.getPublickHeader(activity);
        parmas.put("loginId", EyuTool.getUUID(activity));
        parmas.put("accName", accName);
        parmas.put("pwd", pwd);
        parmas.put("loginToken", loginToken);
        parmas.put("loginType", loginType);
        // sign receives the map once every other field is in it, so the signature is added last.
        // The phone login, register and reset calls keep the same order.
        parmas.put("sign", EyuTool.sign(parmas));
        client.post()
                .url(NetWorkConst.KrealURL + "account/accPwd/login")
                .params(parmas)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new AccountLoginResponseHandler(callback));
    }

    /**
     * Guest login: a loading indicator is shown before the request is built. login_type is "guest"
     * and login_id is the device UUID. The activity goes to the handler with the callback.
     */
    public static void networkWithCustomer(Activity activity, EyuApiCallback callback) {
        EyuTool.showLoading(activity, NetWorkConst.KloadingString);
        MyOkHttp client = new MyOkHttp();
        String ts = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> rs = new HashMap<>();
        HashMap<String, String> lp = new HashMap<>();
        lp.put("login_id", EyuTool.getUUID(activity));
        EyuBaseDatalRequest param = new EyuBaseDatalRequest().create(activity);
        param.data.put("login_type", "GUEST".toLowerCase());
        param.data.put("login_params", lp);
        try {
            rs.put("ts", ts);
            rs.put("d", RequestEncryptor.encryptTS(EyuGsonUtil.toJson(param), ts));
        } catch (Exception e) {
        }
        client.post()
                .url(NetHostConst.USER_URL + "user/login")
                .params(rs)
                .tag("user/login")
                .enqueue(new CustomerLoginResponseHandler(activity, callback));
    }



    /**
     * Init builds its own OkHttp client rather than the default one. It sets 15-second connect,
     * read and write timeouts, retries on connection failure, and reports per-call events to
     * CallTimingListener. showLoading is only handed on to the response handler.
     */
    public static void networkWithInit(Activity activity, EyuApiCallback callback, boolean showLoading) {
        OkHttpClient client = new OkHttpClient.Builder()
                .eventListenerFactory(CallTimingListener.FACTORY)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        MyOkHttp okHttp = new MyOkHttp(client);

        // Ads are initialised before the request is built, so this happens whatever the init reply
        // turns out to be.
        AdsManager.init(activity);

        String ts = String.valueOf(System.currentTimeMillis());
        // The bean carries only what create fills from the activity; no user or data fields are
        // added for init.
        EyuBaseRequestBean param = new EyuBaseRequestBean().create(activity);
        HashMap<String, String> requestMap = new HashMap<>();
        try {
            requestMap.put("ts", ts);
            requestMap.put("d", RequestEncryptor.encryptTS(EyuGsonUtil.toJson(param), ts));
        } catch (Exception e) {
        }

        okHttp.post()
                .url(NetHostConst.SDKAPI_URL + "init")
                .params(requestMap)
                .tag("SolmeTor_INIT")
                .enqueue(new InitResponseHandler(activity, showLoading, callback));
    }

    /**
     * Mobile and password login through the plain signed form; the reply goes to
     * PhoneLoginHandler.
     */
    public static void networkWithPhoneLogin(Activity activity, String mobile, String pwd, EyuApiCallback callback) {
        MyOkHttp client = new MyOkHttp();
        HashMap<String, String> parmas = EyuHeader.getPublickHeader(activity);
        parmas.put("mobile", mobile);
        parmas.put("pwd", pwd);
        parmas.put("sign", EyuTool.sign(parmas));
        client.post()
                .url(NetWorkConst.KrealURL + "account/mobile/login")
                .params(parmas)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new PhoneLoginHandler(callback));
    }

    /**
     * Registration sends mobile, SMS code and password in the plain signed form; the reply goes to
     * PhoneRegisterHandler.
     */
    public static void networkWithPhoneRegister(Activity activity, String mobile, String code, String pwd, EyuApiCallback callback) {
        MyOkHttp client = new MyOkHttp();
        HashMap<String, String> parmas = EyuHeader.getPublickHeader(activity);
        parmas.put("mobile", mobile);
        parmas.put("code", code);
        parmas.put("pwd", pwd);
        parmas.put("sign", EyuTool.sign(parmas));
        client.post()
                .url(NetWorkConst.KrealURL + "account/mobile/register")
                .params(parmas)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new PhoneRegisterHandler(callback));
    }

    /**
     * Password reset takes the same fields as registration but posts to the reset endpoint with
     * its own handler.
     */
    public static void networkWithReserPassword(Activity activity, String mobile, String code, String pwd, EyuApiCallback callback) {
        MyOkHttp client = new MyOkHttp();
        HashMap<String, String> parmas = EyuHeader.getPublickHeader(activity);
        parmas.put("mobile", mobile);
        parmas.put("code", code);
        parmas.put("pwd", pwd);
        parmas.put("sign", EyuTool.sign(parmas));
        client.post()
                .url(NetWorkConst.KrealURL + "account/password/reset")
                .params(parmas)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new ResetPasswordHandler(callback));
    }

    /**
     * The only data field is the mobile number; the reply goes to GetSmsCodeHandler, which treats
     * "result" 1 as success.
     */
    public static void networkWithGetSMSCode(Context context, String mobile, EyuApiCallback callback) {
        MyOkHttp client = new MyOkHttp();
        EyuBaseDatarRequest param = new EyuBaseDatarRequest().create(context);
        HashMap<String, String> rs = new HashMap<>();
        param.data.put("mobile", mobile);
        RequestEncryptor.encryptMap(rs, param);
        client
                .post()
                .url(NetHostConst.USER_URL + "sms/send")
                .params(rs)
                .tag("sms/send")
                .enqueue(new GetSmsCodeHandler(callback));

    }

    /**
     * Copies every map entry into a JSON object and sends it as a string in "content", next to the
     * event name. The request carries no callback, so the caller learns nothing of the outcome.
     */
    public static void networkWithUploadToServer(Activity activity, String eventName, Map<String, String> map) {
        JSONObject object = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            try {
                object.put(name, value);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        EyuBaseDatarRequest param = new EyuBaseDatarRequest().create(activity);
        param.data.put("event", eventName);
        param.data.put("content", object.toString());
        try {
            // For the four pay failure events, user fields are taken from EyuPayModel where
            // non-empty, tying the log entry to the paying user. For example, "payFail" with uid
            // "u1" and an empty roleId sets user_id "u1" and leaves role_id as create set it.
            if ("payCancel".equals(eventName) ||
                    "payFail".equals(eventName) ||
                    "payInitFail".equals(eventName) ||
                    "payOrderFail".equals(eventName)) {
                if (!TextUtils.isEmpty(EyuPayModel.uid)) {
                    param.user.user_id = EyuPayModel.uid;
                }
                if (!TextUtils.isEmpty(EyuPayModel.roleId)) {
                    param.user.role_id = EyuPayModel.roleId;

                }
                if (!TextUtils.isEmpty(EyuPayModel.serverId)) {
                    param.user.server_id = EyuPayModel.serverId;
                }
            }
        } catch (Exception e) {

        }
        MyOkHttp client = new MyOkHttp();
        String ts = String.valueOf(System.currentTimeMillis());

        HashMap<String, String> rs = new HashMap<>();

        rs.put("ts", ts);
        rs.put("d", RequestEncryptor.encryptTS(EyuGsonUtil.toJson(param), ts));

        client.post()
                .url(NetHostConst.LOG_URL + "log")
                .params(rs)
                .tag("SolmeTor_EventReport")
                .enqueue(new UploadResponseHandler());
    }


    /**
     * Returns without sending and without calling the callback when context is null or user_id is
     * empty, so a caller waiting on the callback gets nothing in that case.
     */
    public static void networkWithCheckOrderStatus(Context context, String rhOrderid, String user_id, EyuApiCallback callback) {
        if (context == null || TextUtils.isEmpty(user_id)) return;
        MyOkHttp client = new MyOkHttp();
        String ts = String.valueOf(System.currentTimeMillis());

        HashMap<String, String> rs = new HashMap<>();

        EyuBaseDatarRequest param = new EyuBaseDatarRequest().create(context);
        param.user.user_id = user_id;
        // The order id is sent as given, with the explicit user_id rather than the stored login
        // name.
        param.data.put("order_id", rhOrderid);

        rs.put("ts", ts);
        rs.put("d", RequestEncryptor.encryptTS(EyuGsonUtil.toJson(param), ts));

        client.post()
                .url(NetHostConst.PAY_URL + "pay/check")
                .params(rs)
                .tag("SolmeTor_CheckOrderStatus")
                .enqueue(new CheckOrderStatusHandler(callback));
    }

    /**
     * Sends only the current login name as the user id; the reply goes to LoginCheckHandler.
     */
    public static void networkCheckLogin(Activity activity, EyuApiCallback callback) {
        MyOkHttp client = new MyOkHttp();
        String ts = String.valueOf(System.currentTimeMillis());

        HashMap<String, String> rs = new HashMap<>();

        EyuBaseUserRequest param = new EyuBaseUserRequest().create(activity);
        try {
            param.user.user_id = EyuTool.getUserLoginName();
            rs.put("ts", ts);
            rs.put("d", RequestEncryptor.encryptTS(EyuGsonUtil.toJson(param), ts));
        } catch (Exception e) {

        }
        client.post()
                .url(NetHostConst.USER_URL + "fcm/check/login")
                .params(rs)
                .tag("fcm/check/login")
                .enqueue(new LoginCheckHandler(callback));
    }

    /**
     * money travels as a string in the data map. The handler also gets the activity and money, so
     * the amount is still available when the reply arrives.
     */
    public static void networkCheckPay(Activity activity, String money, EyuApiCallback callback) {
        MyOkHttp client = new MyOkHttp();
        String ts = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> rs = new HashMap<>();
        EyuBaseDatarRequest param = new EyuBaseDatarRequest().create(activity);
        try {
            param.user.user_id = EyuTool.getUserLoginName();
            param.data.put("money", money);
            rs.put("ts", ts);
            String e = RequestEncryptor.encryptTS(EyuGsonUtil.toJson(param), ts);
            rs.put("d", e);
        } catch (Exception e) {

        }

        client.post()
                .url(NetHostConst.USER_URL + "fcm/check/pay")
                .params(rs)
                .tag("fcm/check/pay")
                .enqueue(new CheckPayHandler(callback, activity, money));
    }

    /**
     * Checks for unread inbox messages using the stored user id and the given registration time.
     * It signs with signNonce rather than sign, again after every other field is in the map.
     */
    public static void networkWithMsgNew(Activity activity, String regTime, EyuApiCallback callback) {
        Logger.i("checkUnreadMessages" + regTime);
        MyOkHttp client = new MyOkHttp();
        HashMap<String, String> parmas = EyuHeader.getPublickHeader(activity);
        parmas.put("uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        parmas.put("regTime", regTime);
        parmas.put("sign", EyuTool.signNonce(parmas));

        client.post()
                .url(NetHostConst.MANAGEURL + "inbox/checkUnreadMessages")
                .params(parmas)
                .tag("inbox/checkUnreadMessages")
                .enqueue(new UnreadMessagesHandler(callback));
    }

    /**
     * Same shape as the inbox check, without regTime; the reply goes to UnusedGiftHandler.
     */
    public static void networkWithGiftNew(Activity activity, EyuApiCallback callback) {
        MyOkHttp client = new MyOkHttp();
        HashMap<String, String> parmas = EyuHeader.getPublickHeader(activity);
        parmas.put("uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        parmas.put("sign", EyuTool.signNonce(parmas));

        client.post()
                .url(NetHostConst.MANAGEURL + "gift/checkUnusedGift")
                .params(parmas)
                .tag("gift/checkUnusedGift")
                .enqueue(new UnusedGiftHandler(callback));
    }

    /**
     * Builds the H5 activity config request. A null p is replaced by an empty map, and "host" is
     * then set to HD_URL. This overwrites any host the caller passed and changes the caller's own
     * map.
     */
    public static void networkH5JumpConfig(Activity activity, HashMap p, EyuApiCallback callback) {
        MyOkHttp client = new MyOkHttp();
        String ts = String.valueOf(System.currentTimeMillis());

        HashMap<String, String> rs = new HashMap<>();
        H5JumpConfigBean param = new H5JumpConfigBean().create(activity);
        try {
            param.user.user_id = EyuTool.getUserLoginName();
            if (p == null) {
                p = new HashMap();
            }
            p.put("host", NetHostConst.HD_URL);
            param.config_params = p;
            rs.put("ts", ts);
            rs.put("d", RequestEncryptor.encryptTS(EyuGsonUtil.toJson(param), ts));
        } catch (Exception e) {

        }
        client.post()
                .url(NetHostConst.MANAGEURL + "api/sdk/activity/config")
                .params(rs)
                .tag("api/sdk/activity/config")
                .enqueue(new H5JumpConfigHandler(callback));
    }

    /**
     * 下单
     */
    public static void payOrder(Activity activity, RhPayOrderBean bean, EyuApiCallback callback, String thirdPayType) {
        // The bean is serialized exactly as the caller filled it; nothing is added here.
        // thirdPayType goes only to the response handler along with the activity.
        MyOkHttp client = new MyOkHttp();
        String ts = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> rs = new HashMap<>();
        rs.put("ts", ts);
        rs.put("d", RequestEncryptor.encryptTS(EyuGsonUtil.toJson(bean), ts));
        client.post()
                .url(NetHostConst.PAY_URL + "pay/order")
                .params(rs)
                .tag("payorder")
                .enqueue(new PayOrderResponseHandler(callback, activity, thirdPayType));
    }

    /**
     * Like payOrder, sends the caller's bean unchanged, to the pay init endpoint, with the
     * activity handed to the handler.
     */
    public static void payInit(Activity activity, RhPayInitBean bean, EyuApiCallback callback) {
        MyOkHttp client = new MyOkHttp();
        String ts = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> rs = new HashMap<>();
        rs.put("ts", ts);
        rs.put("d", RequestEncryptor.encryptTS(EyuGsonUtil.toJson(bean), ts));
        client.post()
                .url(NetHostConst.PAY_URL + "pay/init")
                .params(rs)
                .tag("payInit")
                .enqueue(new PayInitHandler(callback, activity));
    }

}
