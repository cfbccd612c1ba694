package com.solmetor.eyudomesticsdk.netflow;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuFloatNew;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 未使用礼包数量接口响应处理器
 */
public final class UnusedGiftHandler extends JsonResponseHandler {
    public final EyuApiCallback callback;
    // 回调监听器

    public UnusedGiftHandler(EyuApiCallback callback) {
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
        Logger.i("checkUnusedGift" + response.toString());
        // If "data" or "num" is absent, giftNum keeps its previous value.
        try {
            JSONObject unusedGift = response.getJSONObject("data");
            EyuFloatNew.giftNum = unusedGift.getInt("num");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is reported with the raw response even when parsing failed or the server's
        // result is not 1.
        callback.EyuApiSuccessCallBack(response);
    }
}
