/*
 * Sends the channel-path requests and turns every outcome into one JSONObject for the registered
 * EyuRhNetWorkCallBack. All requests go through post, which sends the JSON body encrypted with a
 * millisecond timestamp, asynchronously through MyOkHttp. Pay-path failures are also tagged with
 * an EventRouter field, so the callback can tell a failed pay init from a failed order.
 * setCallBack must be called before any request, because every handler calls methods on callBack.
 */
package com.solmetor.eyudomesticsdk.network;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuRhNetWorkCallBack;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuBaseRequestBean;
import com.solmetor.eyudomesticsdk.core.base.bean.RhPayInitBean;
import com.solmetor.eyudomesticsdk.core.base.bean.RhPayOrderBean;
import com.solmetor.eyudomesticsdk.core.base.util.EyuGsonUtil;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;
import com.solmetor.eyudomesticsdk.crypto.RequestEncryptor;
import com.solmetor.eyudomesticsdk.entities.EyuPayModel;
import com.solmetor.eyudomesticsdk.netflow.InitResponseHandler;
import com.solmetor.eyudomesticsdk.requests.NetHostConst;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Server requests of the channel path (EyuRhManager): init, login (channel account), pay init and
 * order. Every reply, or a failure built as {"result":11028,"msg":..,"error":..}, goes to the
 * EyuRhNetWorkCallBack.
 */
public class RhNetworkClient {
    /**
     * Read when a reply arrives, not when the request is sent, so replacing it mid-request sends
     * that reply to the new receiver.
     */
    private EyuRhNetWorkCallBack callBack;

    public void setCallBack(EyuRhNetWorkCallBack callBack) {
        this.callBack = callBack;
    }

    /** init: the settings are applied by InitResponseHandler, then the reply goes to initResult */
    public void rhInit(Activity activity, EyuBaseRequestBean bean) {
        // InitResponseHandler receives the raw reply and calls the anonymous callback below.
        post(NetHostConst.SDKAPI_URL + "init", EyuGsonUtil.toJson(bean), "SolmeTor_INIT",
                new InitResponseHandler(activity, false, new EyuApiCallback() {
                    @Override
                    public void EyuApiSuccessCallBack(JSONObject result) {
                        callBack.initResult(result);
                    }

                    @Override
                    public void EyuApiFailCallBack(Error error) {
                        // The failure message is parsed as JSON when it is JSON; otherwise toJson
                        // wraps it in the 11028 failure shape, so initResult always gets an
                        // object.
                        callBack.initResult(toJson(error.getMessage()));
                    }
                }));
    }

    /** login with the channel's login JSON; a successful login's uid and token are stored */
    public void rhLogin(Activity activity, String loginJson) {
        // The login JSON is sent exactly as given; nothing is serialised here.
        post(NetHostConst.USER_URL + "user/login", loginJson, "user/login", new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.i(NetWorkConst.EYUTAG, "rhLogin " + response);
                JSONObject data = response.optJSONObject("data");
                // Only result 1 together with a data object stores anything. Any other reply is
                // forwarded untouched.
                if (response.optInt("result") == 1 && data != null) {
                    JSONObject user = data.optJSONObject("user");
                    // Without a user object only the token is saved, and the previously stored
                    // uid, account and last login channel remain.
                    if (user != null) {
                        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, user.optString("uid"));
                        SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, user.optString("userName"));
                        SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, user.optString("lastLoginChannel"));
                    }
                    // optString yields an empty string when loginToken is absent, so such a reply
                    // still overwrites the stored token.
                    SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, data.optString("loginToken"));
                }
                // Forwarded on every onSuccess, including replies whose result is not 1.
                callBack.loginResult(response);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                callBack.loginResult(netError(error_msg, null));
            }
        });
    }

    /** pay init, then the order (with the channel's own params from payBefore) to payResult */
    public void rhPayInit(final Activity activity, RhPayInitBean bean) {
        post(NetHostConst.PAY_URL + "pay/init", EyuGsonUtil.toJson(bean), "payInit", new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.i(NetWorkConst.EYUTAG, "rhPayInit " + response);
                JSONObject data = response.optJSONObject("data");
                // A non-1 result or missing data stops the flow here: the reply, tagged
                // payInitFail, goes to payResult and no order is placed.
                if (response.optInt("result") != 1 || data == null) {
                    callBack.payResult(withRouter(response, "payInitFail"));
                    return;
                }
                JSONArray channels = data.optJSONArray("pay_channel");
                // The first offered channel becomes the pay way only when none is set yet. For
                // example, channels ["a","b"] with an empty payWay set "a", while an already set
                // payWay is kept.
                if (TextUtils.isEmpty(EyuPayModel.payWay) && channels != null && channels.length() > 0) {
                    EyuPayModel.payWay = channels.optString(0);
                }
                // amount is replaced only when ParserJsonUtils finds local_money in pay_item;
                // otherwise the earlier EyuPayModel.amount stays.
                if (ParserJsonUtils.hasAndNotNull(data.optJSONObject("pay_item"), "local_money")) {
                    EyuPayModel.amount = data.optJSONObject("pay_item").optString("local_money");
                }
                RhPayOrderBean order = new RhPayOrderBean().create(activity);
                // payBefore gets the whole init reply and may return extra order fields. Each key
                // and value is stringified with String.valueOf, so a null value becomes the text
                // "null".
                Map cp = callBack.payBefore(response);
                if (cp != null) {
                    for (Object key : cp.keySet()) {
                        order.data.put(String.valueOf(key), String.valueOf(cp.get(key)));
                    }
                }
                // The order request is sent only after a successful init, which chains the two
                // calls.
                rhPayOrder(order);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                callBack.payResult(netError(error_msg, "payInitFail"));
            }
        });
    }

    /**
     * Posts the built order. A result of 1 is passed through unchanged; any other reply is tagged
     * payOrderFail.
     */
    private void rhPayOrder(RhPayOrderBean order) {
        post(NetHostConst.PAY_URL + "pay/order", EyuGsonUtil.toJson(order), "payorder", new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.i(NetWorkConst.EYUTAG, "rhPayOrder " + response);
                callBack.payResult(response.optInt("result") == 1 ? response : withRouter(response, "payOrderFail"));
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                callBack.payResult(netError(error_msg, "payOrderFail"));
            }
        });
    }

    /**
     * Every request carries just two form fields: ts, the current time in milliseconds as text,
     * and d, the JSON encrypted by RequestEncryptor with that same ts, so the two belong together.
     * A new MyOkHttp is created per call, and enqueue returns at once with the handler running
     * later.
     */
    private static void post(String url, String json, String tag, JsonResponseHandler handler) {
        String ts = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> rs = new HashMap<>();
        rs.put("ts", ts);
        rs.put("d", RequestEncryptor.encryptTS(json, ts));
        new MyOkHttp().post().url(url).params(rs).tag(tag).enqueue(handler);
    }

    /**
     * Builds {result:11028, msg, error}; a null eventRouter leaves the EventRouter field out.
     */
    private static JSONObject netError(String errorMsg, String eventRouter) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", 11028);
            json.put("msg", "网络连接错误");
            json.put("error", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventRouter == null ? json : withRouter(json, eventRouter);
    }

    /**
     * Adds EventRouter to the given object in place and returns the same instance, so a server
     * reply passed in is itself changed.
     */
    private static JSONObject withRouter(JSONObject json, String eventRouter) {
        try {
            json.put("EventRouter", eventRouter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Any parse failure falls back to netError, with the raw text as the error field.
     */
    private static JSONObject toJson(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return netError(text, null);
        }
    }
}
