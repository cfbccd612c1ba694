/*
 * Turns the asynchronous reply to the account-bind request into a call on the supplied
 * EyuApiCallback. A JSON reply whose "result" is 1 goes to the success callback. Any other reply,
 * and any transport failure, goes to the failure callback as an Error whose message is JSON text.
 */
package com.solmetor.eyudomesticsdk.netflow;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountBindHandler extends JsonResponseHandler {
    private final EyuApiCallback callback;

    public AccountBindHandler(EyuApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("networkWithAccountBind result " + response.optInt("result"));

        // Starts at 0, so a missing or non-numeric "result" falls through to the failure branch. A
        // numeric string such as "1" is still read as 1.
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
        Logger.i("networkWithAccountBind" + statusCode + " error_msg " + error_msg);
        // Wraps the transport error in the same JSON-in-Error form that a rejected reply produces,
        // with the fixed code 11028 and message alongside error_msg.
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
