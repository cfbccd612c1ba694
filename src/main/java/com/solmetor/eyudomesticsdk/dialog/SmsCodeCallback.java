/*
 * Toasts the result of an SMS code request with the given context. A failure shows the "msg" field
 * of the error message, read as JSON, and a success shows a fixed sent message. It does not touch
 * the countdown, which runs on its own.
 */
package com.solmetor.eyudomesticsdk.dialog;

import android.content.Context;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;

import org.json.JSONObject;

public class SmsCodeCallback implements EyuApiCallback {
    public final Context context;

    public SmsCodeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {

        try {
            // If the message is not JSON or has no "msg", the exception is printed and no toast
            // appears.
            JSONObject json = new JSONObject(error.getMessage());
            String desc = json.getString("msg");
            EyuTool.toast(context, desc, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject json) {

        EyuTool.toast(context, "发送成功", false);

    }
}
