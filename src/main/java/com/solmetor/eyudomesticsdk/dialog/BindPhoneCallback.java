/*
 * Reports the result of a phone-binding request through its dialog. A failure toasts the "msg"
 * field of the error message, read as JSON. A success toasts a confirmation, stores the returned
 * user info and closes the dialog.
 */
package com.solmetor.eyudomesticsdk.dialog;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.util.EyuUserManager;

import org.json.JSONObject;

public class BindPhoneCallback implements EyuApiCallback {
    public final BindPhoneDialog dialog;

    public BindPhoneCallback(BindPhoneDialog bindPhoneDialog) {
        this.dialog = bindPhoneDialog;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {

        try {
            // If the message is not JSON or has no "msg", the exception is caught and printed, and
            // no toast appears.
            JSONObject json = new JSONObject(error.getMessage());
            String desc = json.getString("msg");
            EyuTool.toast(dialog.getContext(), desc, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject json) {

        EyuTool.toast(dialog.getContext(), "绑定成功", false);

        EyuUserManager.getInstance().saveUserInfo(json);
        dialog.dismiss();
    }
}
