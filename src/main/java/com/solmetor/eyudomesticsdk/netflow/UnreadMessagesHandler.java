package com.solmetor.eyudomesticsdk.netflow;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuFloatNew;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 未读消息数量接口响应处理器
 */
public final class UnreadMessagesHandler extends JsonResponseHandler {
    public final EyuApiCallback callback; // 回调监听器

    public UnreadMessagesHandler(EyuApiCallback callback) {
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
        Logger.i("checkUnreadMessages" + response.toString());
        try {
            // If "data" or "num" is absent, msgNum keeps its previous value and the exception is
            // only printed.
            JSONObject unreadMessages = response.getJSONObject("data");
            EyuFloatNew.msgNum = unreadMessages.getInt("num");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is always reported here, whatever the server's "result" field says.
        callback.EyuApiSuccessCallBack(response);
    }
}
