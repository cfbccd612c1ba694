/*
 * Finishes a login once the login notice dialog is acknowledged, or right away when no notice is
 * configured. onUpdate first hands the login JSON to the game's login callback. If the game
 * activity is still alive, it then shows the floating window, reports play time when
 * anti-addiction is on, checks pending orders, and queues messages 17004 and 17005. onCancle does
 * nothing.
 */
package com.solmetor.eyudomesticsdk.playtime;

import android.view.View;

import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.dialog.LoginNoticeDialog;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPayController;

import org.json.JSONObject;

public class LoginSuccessCallback implements LoginNoticeDialog.Listener{

    public final Object payload;
    public final MessageHandler messageHandler;

    public LoginSuccessCallback(MessageHandler messageHandler, Object payload) {
        this.messageHandler = messageHandler;
        this.payload = payload;
    }

    @Override
    public void onUpdate(View view) {
        try {

            // A payload that is not JSON, such as a null message object, skips the whole
            // completion, including the game's login callback.
            if (payload instanceof JSONObject) {
                SolmeTorApi.loginApiCallback.EyuApiSuccessCallBack((JSONObject) payload);
                //显示Fab
                if (SolmeTorApi.gameActivity != null && !SolmeTorApi.gameActivity.isFinishing()) {
                    SolmeTorApi.showFloatingWindow(SolmeTorApi.gameActivity);
                    if (EyuHeader.indulgeStatus)//防沉迷开启时去调用防沉迷的api
                        PlayTimeMonitor.getInstance().reportPlayTime(SolmeTorApi.gameActivity, 0, 1);
                    EyuPayController.checkOrder(SolmeTorApi.gameActivity);

                    messageHandler.sdkController.send(17004);
                    messageHandler.sdkController.send(17005);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancle(View view) {

    }
}
