/*
 * Passes the reply to the mobile-and-password login request to an EyuApiCallback. A JSON reply
 * whose "result" is 1 is sent to the success callback unchanged. Any other reply, and any
 * transport failure, reaches the failure callback as an Error whose message is JSON text.
 */
package com.solmetor.eyudomesticsdk.netflow;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneLoginHandler extends JsonResponseHandler {
    private final EyuApiCallback callback;

    public PhoneLoginHandler(EyuApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("networkWithPhoneLogin result " + response.optInt("result"));
        // Any exception while reading "result" is printed and also logged through EyuLog. It
        // leaves result at 0, so the reply is treated as a failure.
        int result = 0;
        try {
            result = response.getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
            EyuLog.e(" networkWithPhoneLogin "+e.getMessage());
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
        // Builds the failure JSON from the fixed code 11028, a fixed message and error_msg, so
        // callers parse the same form as a rejected reply.
        JSONObject json = new JSONObject();
        try {
            json.put("result", 11028);
            json.put("msg", "网络连接错误");
            json.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Error error = new Error(json.toString());
        callback.EyuApiFailCallBack(error);
    }

}
