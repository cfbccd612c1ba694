package com.solmetor.eyudomesticsdk.dialog;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;

import org.json.JSONObject;

/**
 * Handles the SMS-code request. Success only shows a toast.
 */
public class SmsCodeCallback implements EyuApiCallback {
    public final BindPhoneDialog dialog;

    public SmsCodeCallback(BindPhoneDialog bindPhoneDialog) {
        this.dialog = bindPhoneDialog;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        // The error message must be JSON carrying "msg", or no toast appears. The countdown
        // started by the dialog keeps running after a failure.
        JSONObject json = new JSONObject();

        try {
            json = new JSONObject(error.getMessage());
            String desc = json.getString("msg");
            EyuTool.toast(dialog.getContext(), desc, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject json) {

        EyuTool.toast(dialog.getContext(), "发送成功", false);

    }
}
