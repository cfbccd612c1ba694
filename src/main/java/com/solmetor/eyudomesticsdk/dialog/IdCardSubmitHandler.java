/*
 * Handles the HTTP reply to the ID card submission that RealNameDialog sends. Both outcomes
 * re-enable the dialog's OK button, which the dialog disables before sending. A network failure
 * only toasts. A reply with result 1 dismisses the dialog, passes the JSON to its callback and, if
 * reward info is set, either sends the reward (allow true) or shows a help dialog with the server
 * message (allow false). Any other result toasts the reply's "msg".
 */
package com.solmetor.eyudomesticsdk.dialog;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.playtime.SdkController;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

public class IdCardSubmitHandler extends JsonResponseHandler {
    public final RealNameDialog dialog;

    public IdCardSubmitHandler(RealNameDialog realNameDialog) {
        this.dialog = realNameDialog;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        EyuTool.toast(dialog.getContext(), "网络连接错误", false);
        if (RealNameDialog.getOkButton(dialog) != null) {
            RealNameDialog.getOkButton(dialog).setEnabled(true);
        }

    }

    @Override
    public void onSuccess(int statusCode, JSONObject json) {
        super.onSuccess(statusCode, json);

        if (RealNameDialog.getOkButton(dialog) != null) {
            RealNameDialog.getOkButton(dialog).setEnabled(true);
        }


        Logger.i("fcm/idcard/add : " + json.toString());

        // These defaults stand when fields are missing. A missing "result" leaves 0, so the reply
        // is treated as an error. A missing data object leaves allow false. For example,
        // {"result":1,"data":{"allow":false,"message":"m"}} with reward info set dismisses the
        // dialog, calls the callback and shows a help dialog containing "m".
        int result = 0;
        boolean allow = false;
        String message = "";
        try {
            result = json.getInt("result");

            allow = json.getJSONObject("data").getBoolean("allow");
            message = json.getJSONObject("data").getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == 1) {
            dialog.dismiss();
            if (dialog.callback != null) {
                dialog.callback.EyuApiSuccessCallBack(json);
            }
            if (allow) {
                if (dialog.rewardInfo != null) {
                    SdkController.getInstance().send(17003, dialog.rewardInfo);
                }
            } else {
                if (dialog.rewardInfo != null) {
                    PlayerHelpDialog helpDialog = new PlayerHelpDialog(dialog.getContext());
                    helpDialog.message = message;
                    helpDialog.show(2);
                }
            }
        } else {
            String desc = "提交错误";

            try {
                // The reply is reparsed from its text. When "msg" is missing, the generic
                // submission-error text is toasted instead.
                JSONObject errorJson = new JSONObject(json.toString());
                desc = errorJson.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }

            EyuTool.toast(dialog.getContext(), desc, false);
        }
    }

}
