package com.solmetor.eyudomesticsdk.netflow;

import android.app.Activity;

import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.RealNameInfo;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;
import com.solmetor.eyudomesticsdk.playtime.PlayTimeMonitor;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 支付前实名及防沉迷检查接口响应处理器
 */
public final class CheckPayHandler extends JsonResponseHandler {
    public final EyuApiCallback callback;// 回调监听器
    public final Activity activity; // 上下文

    /**
     * Passed unchanged to the pay UI once the check allows payment.
     */
    public final String amount;

    public CheckPayHandler(EyuApiCallback callback, Activity activity, String amount) {
        this.callback = callback;
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", 11028);
            jo.put("msg", "网络连接错误");
            jo.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Error error = new Error(jo.toString());
        callback.EyuApiFailCallBack(error);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("networkCheckPay" + response.toString());
        int result = 0;
        try {
            result = response.getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == 1) {
            // Any exception while reading "data" or showing UI is caught here, and the callback
            // then gets the reply as a failure.
            try {
                JSONObject jsonObject = response.getJSONObject("data");
                RealNameInfo realNameInfo = new RealNameInfo();
                // Keys that are absent or null leave RealNameInfo's own default values.
                if (ParserJsonUtils.hasAndNotNull(jsonObject, "auth")) {
                    realNameInfo.auth = jsonObject.getBoolean("auth");
                }
                if (ParserJsonUtils.hasAndNotNull(jsonObject, "allow")) {
                    realNameInfo.allow = jsonObject.getBoolean("allow");
                }
                if (ParserJsonUtils.hasAndNotNull(jsonObject, "message")) {
                    realNameInfo.message = jsonObject.getString("message");
                }
                // If allow is true, the pay UI opens directly. If not allowed and not
                // authenticated, the real-name dialog is shown. If authenticated but not allowed,
                // the server message is shown with code 11064.
                if (!realNameInfo.allow) {
                    if (!realNameInfo.auth) {
                        // A null or finishing activity skips the dialog, and the callback gets no
                        // result.
                        if (activity != null && !activity.isFinishing()) {
                            // When the dialog succeeds, payment starts again from pay init.
                            RealNameCallback realNameCallback = new RealNameCallback(this);
                            PlayTimeMonitor.getInstance().showDentifyDialog(realNameInfo,
                                realNameCallback, false);
                        }
                    } else {
                        PlayTimeMonitor.getInstance().show(activity, 11064, realNameInfo.message);
                    }
                } else {
                    SolmeTorApi.handlePayUI(activity, callback, amount);
                }
            } catch (Exception e) {
                callback.EyuApiFailCallBack(new Error(response.toString()));
            }

        } else {
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }
    }
}
