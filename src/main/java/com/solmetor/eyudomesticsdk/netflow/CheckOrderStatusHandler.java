package com.solmetor.eyudomesticsdk.netflow;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 验证订单状态接口响应处理器
 */
public final class CheckOrderStatusHandler extends JsonResponseHandler {
    public final EyuApiCallback callback; // 回调监听器

    /**
     * The callback must be non-null, because both outcomes call it without a check.
     */
    public CheckOrderStatusHandler(EyuApiCallback callback) {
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
        Logger.i("networkWithCheckOrderStatus" + response.toString());
        // A missing or non-numeric "result" stays 0 and is reported as failure.
        int result = 0;
        try {
            result = response.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only result 1 passes the response on. Otherwise the full response text becomes the Error
        // message.
        if (result == 1) {
            callback.EyuApiSuccessCallBack(response);
        } else {
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }
    }
}
