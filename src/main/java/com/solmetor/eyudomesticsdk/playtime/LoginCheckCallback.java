/*
 * Handles the server's reply to the login check started on message 17006 and decides whether the
 * login goes on. On success it reads auth, allow and message from the reply's data. An
 * unauthenticated user gets a RealNameDialog that carries the original login JSON. An
 * authenticated but disallowed user gets the help dialog with the server message. An allowed user
 * is forwarded as message 17003 to finish login. On failure it parses the error message as JSON:
 * result 11028 also forwards to 17003, and any other result shows the server text and fails the
 * game's login callback.
 */
package com.solmetor.eyudomesticsdk.playtime;

import android.text.TextUtils;

import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.RealNameInfo;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;
import com.solmetor.eyudomesticsdk.dialog.RealNameDialog;

import org.json.JSONObject;

public class LoginCheckCallback implements EyuApiCallback{

    public final MessageHandler messageHandler;
    /**
     * This is the original login response JSON. It is forwarded unchanged with message 17003, or
     * handed to the real-name dialog as rewardInfo.
     */
    public final JSONObject requestJson;

    public LoginCheckCallback(MessageHandler messageHandler, JSONObject requestJson) {
        this.messageHandler = messageHandler;
        this.requestJson = requestJson;
    }

    @Override
    public void EyuApiFailCallBack(Error failure) {
        // Built before parsing, so the game's callback gets the full error text even when the
        // message is not JSON.
        Error error = new Error(failure.toString());
        JSONObject json = new JSONObject();
        // These defaults decide the fallback. If parsing throws, result stays 0 and the login
        // fails below, and an empty msg means no toast is shown.
        int result = 0;
        String msg = "";
        try {
            json = new JSONObject(failure.getMessage());
            result = json.getInt("result");
            msg = json.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == 11028) {
            messageHandler.sdkController.send(17003, requestJson);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                EyuTool.toast(SolmeTorApi.gameActivity, msg, false);
            }
            SolmeTorApi.loginApiCallback.EyuApiFailCallBack(error);
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject response) {

        try {
            JSONObject data = response.getJSONObject("data");

            RealNameInfo realNameInfo = new RealNameInfo();
            if (ParserJsonUtils.hasAndNotNull(data, "auth")) {
                realNameInfo.auth = data.getBoolean("auth");
            }
            if (ParserJsonUtils.hasAndNotNull(data, "allow")) {
                realNameInfo.allow = data.getBoolean("allow");
            }
            if (ParserJsonUtils.hasAndNotNull(data, "message")) {
                realNameInfo.message = data.getString("message");
            }

            // Auth is checked before allow, so allow only matters for users who are already
            // authenticated. If the game activity is missing or finishing, no dialog appears and
            // the login goes no further.
            if (!realNameInfo.auth) {
                if (SolmeTorApi.gameActivity != null && !SolmeTorApi.gameActivity.isFinishing()) {
                    RealNameDialog realNameDialog = new RealNameDialog(SolmeTorApi.gameActivity);
                    realNameDialog.rewardInfo = requestJson;
                    realNameDialog.realNameInfo = realNameInfo;
                    realNameDialog.show();
                }
            } else {
                if (!realNameInfo.allow) {
                    PlayTimeMonitor.getInstance().show(SolmeTorApi.gameActivity, 2, realNameInfo.message);
                } else {
                    messageHandler.sdkController.send(17003, requestJson);
                }
            }
        } catch (Exception e) {
        }

    }
}
