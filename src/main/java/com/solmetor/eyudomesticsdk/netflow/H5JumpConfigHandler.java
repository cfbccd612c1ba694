package com.solmetor.eyudomesticsdk.netflow;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class H5JumpConfigHandler extends JsonResponseHandler {
    public final EyuApiCallback callback; // 回调监听器

    public H5JumpConfigHandler(EyuApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // Transport failures always map to result 11028, with the original message kept under
        // "error".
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
        Logger.i("networkH5JumpConfig" + response.toString());
        // Defaults to 0, so a missing or malformed "result" is treated as failure.
        int result = 0;
        try {
            result = response.getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only result 1 is success. Other values forward the full response as the Error message.
        if (result == 1) {
            callback.EyuApiSuccessCallBack(response);
        } else {
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }
    }
}
