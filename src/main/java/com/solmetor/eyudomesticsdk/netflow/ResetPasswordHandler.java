package com.solmetor.eyudomesticsdk.netflow;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 重置密码接口响应处理器
 */
public final class ResetPasswordHandler extends JsonResponseHandler {

    public final EyuApiCallback callback; // 回调监听器

    /**
     * The callback must be non-null, because both outcomes call it without a check.
     */
    public ResetPasswordHandler(EyuApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // A network failure becomes result 11028 with the library's text under "error". The JSON
        // string is carried as the Error message.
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
        Logger.i("networkWithReserPassword" + response.toString());
        // A missing or non-numeric "result" leaves 0, so such a response counts as failure.
        int result = 0;
        try {
            result = response.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only result 1 is success. Any other value sends the whole response JSON as the Error
        // message.
        if (result == 1) {
            callback.EyuApiSuccessCallBack(response);
        } else {
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }
    }

}
