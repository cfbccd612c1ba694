/*
 * Delivers the reply to the SMS-code request to an EyuApiCallback. A JSON reply with "result"
 * equal to 1 is passed on whole as success. Other replies and transport failures reach the failure
 * callback as an Error carrying JSON text.
 */
package com.solmetor.eyudomesticsdk.netflow;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetSmsCodeHandler extends JsonResponseHandler {
    private final EyuApiCallback callback;

    public GetSmsCodeHandler(EyuApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("networkWithGetSMSCode" + response.toString());
        // A reply without a readable integer "result" leaves this at 0, so it is reported as a
        // failure with the full reply as the message.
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
    public void onFailure(int statusCode, String error_msg) {
        // Pairs the fixed code 11028 and message with the transport error text, giving callers the
        // same JSON-in-Error shape as a rejected reply.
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
