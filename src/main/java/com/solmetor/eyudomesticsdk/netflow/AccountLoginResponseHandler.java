/*
 * Turns the reply to an account login request into a call on the supplied EyuApiCallback. A result
 * field equal to 1 hands the untouched response to the success callback. Transport failures and
 * every other reply reach the fail callback as an Error whose message is JSON text.
 */
package com.solmetor.eyudomesticsdk.netflow;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountLoginResponseHandler extends JsonResponseHandler {
    public final EyuApiCallback callback;

    public AccountLoginResponseHandler(EyuApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("networkWithAccountLogin result " + response.optInt("result"));
        // Stays 0 when result is missing or not an integer, which sends the reply down the failure
        // path.
        int result = 0;
        try {
            result = response.getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
            EyuLog.e("networkWithAccountLogin " + e.getMessage());
        }
        if (result == 1) {
            callback.EyuApiSuccessCallBack(response);
        } else {
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", 11028);
            json.put("msg", "网络连接错误 error is " + error_msg);
            json.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Error message is the JSON text, so callers recover result 11028, msg and error by
        // parsing the message back.
        Error error = new Error(json.toString());
        callback.EyuApiFailCallBack(error);
    }
}
