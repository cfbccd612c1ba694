/*
 * Passes the reply to the phone registration request to an EyuApiCallback. A JSON reply whose
 * "result" is 1 counts as success and is forwarded whole. Other replies and transport failures go
 * to the failure callback as an Error carrying JSON text.
 */
package com.solmetor.eyudomesticsdk.netflow;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneRegisterHandler extends JsonResponseHandler {
    private final EyuApiCallback callback;

    public PhoneRegisterHandler(EyuApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("networkWithPhoneRegister" + response.toString());
        // Stays 0 when "result" is missing or not an integer, so such a reply takes the failure
        // path with the full reply as the message.
        int result = 0;
        try {
            result = response.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result == 1) {
            callback.EyuApiSuccessCallBack(response);
        } else {
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }
    }



    @Override
    public void onFailure(int statusCode, String error_msg ) {
        // Gives a transport failure the same JSON-in-Error form as a rejected reply, with code
        // 11028, a fixed message and the error text.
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
