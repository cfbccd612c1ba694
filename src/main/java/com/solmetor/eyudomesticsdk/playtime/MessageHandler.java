/*
 * Runs the login flow as a chain of numbered messages on the main looper, with each step queuing
 * the next through SdkController.send. 17002 takes the login response and stores registration time
 * and phone-bind status. It then goes to 17006 (server login check) when anti-addiction is on, or
 * straight to 17003. 17003 shows the configured notice and completes login through
 * LoginSuccessCallback. 17004 starts the gift and message requests, and 17005 asks for a bind
 * prompt when loginStatus is 0. The shared state lives on SdkController, so 17002 has to run
 * before 17004 and 17005 read it.
 */
package com.solmetor.eyudomesticsdk.playtime;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;
import com.solmetor.eyudomesticsdk.dialog.LoginNoticeDialog;
import com.solmetor.eyudomesticsdk.netflow.NetworkApi;

import org.json.JSONObject;

public class MessageHandler extends Handler {

    public final SdkController sdkController;
    public MessageHandler(SdkController sdkController, Looper mainLooper) {
        super(mainLooper);
        this.sdkController = sdkController;
    }

    @Override
    public void handleMessage(Message msg) {

        // Any exception that escapes a case is logged and dropped, so one bad message does not
        // stop later messages from being handled.
        try {
            EyuLog.i("msg.what " + msg.what);
            switch (msg.what) {
                case 17002:
                    if (msg.obj instanceof JSONObject) {
                        JSONObject login = (JSONObject) msg.obj;
                        try {
                            JSONObject data = login.getJSONObject("data");
                            if (ParserJsonUtils.hasAndNotNull(data, "user")) {
                                JSONObject userInfo = data.optJSONObject("user");
                                if (ParserJsonUtils.hasAndNotNull(userInfo, "regTime")) {
                                    sdkController.setRegTime(userInfo.getString("regTime"));
                                    // Mirrored into EyuHeader so other components see the same
                                    // registration time. Case 17004 reads it back from
                                    // SdkController.
                                    EyuHeader.regTime = sdkController.getRegTime();
                                }
                            }

                            // Bind status is read only when EyuHeader.LoginBindStatus is on.
                            // Otherwise loginStatus keeps its earlier value (1 by default), and
                            // 17005 shows no prompt.
                            if (EyuHeader.LoginBindStatus && ParserJsonUtils.hasAndNotNull(data, "bindStatus")) {
                                JSONObject bindStatus = data.optJSONObject("bindStatus");
                                if (ParserJsonUtils.hasNotNullAndIsIntOrLong(bindStatus, "MOBI")) {
                                    sdkController.setLoginStatus(bindStatus.getInt("MOBI"));
                                }
                            }

                            // Without a game activity the chain stops here, and neither 17006 nor
                            // 17003 is sent.
                            if (SolmeTorApi.gameActivity != null) {
                                if (EyuHeader.indulgeStatus) {
                                    sdkController.send(17006,msg.obj);
                                    // Returning skips the direct 17003. LoginCheckCallback sends
                                    // 17003 itself once the check allows the login.
                                    return;
                                }
                                sdkController.send(17003, msg.obj);
                            }
                        } catch (Exception e) {
                            // A response without a data object throws on getJSONObject and lands
                            // here. No later step is queued, so the user only sees this toast.
                            if (SolmeTorApi.gameActivity != null)
                                EyuTool.toast(SolmeTorApi.gameActivity, "登陆错误，请重新进入游戏登陆", false);
                        }
                    }

                    break;

                case 17003:

                    // The listener is built first so the same completion runs in every case: when
                    // the notice is shown, when the config is empty, or when the config fails to
                    // parse.
                    LoginNoticeDialog.Listener noticeListener = new LoginSuccessCallback(this,msg.obj);
                    if (!TextUtils.isEmpty(sdkController.dialogConfig)) {
                        try {
                            boolean type = false;
                            boolean hasTitle = false;
                            // dialogConfig is JSON text. A type of 1 passes true to the dialog,
                            // and any other or missing type passes false. A missing title or
                            // content becomes an empty string. For example,
                            // {"type":1,"content":"x"} shows content x with no title.
                            JSONObject obj = new JSONObject(sdkController.dialogConfig);
                            if (ParserJsonUtils.hasAndNotNull(obj, "type")) {
                                type = 1 == obj.getInt("type");
                            }
                            if (ParserJsonUtils.hasAndNotNull(obj, "title")) {
                                hasTitle = true;
                            }
                            String title = hasTitle
                                    ? obj.getString("title")
                                    : "";
                            String noticeContent = "";
                            if (ParserJsonUtils.hasAndNotNull(obj, "content")) {
                                noticeContent = obj.getString("content");
                            }
                            LoginNoticeDialog dialog = new LoginNoticeDialog(SolmeTorApi.gameActivity, noticeContent,title,type, noticeListener);
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A malformed config still completes the login, just without a dialog.
                            noticeListener.onUpdate(null);
                        }
                    } else {
                        noticeListener.onUpdate(null);
                    }

                    break;

                case 17004:
                    //登陆完成
                    NetworkApi.networkWithGiftNew(SolmeTorApi.gameActivity,new GiftRequestCallback(this));
                    NetworkApi.networkWithMsgNew(SolmeTorApi.gameActivity,sdkController.getRegTime(),new MessageRequestCallback(this));
                    break;
                case 17005:
                    //检测是否绑定手机
                    if (sdkController.getLoginStatus() == 0) {
                        Message msgInfo = new Message();
                        msgInfo.what = 1;
                        DialogManager.getInstance().showDialog(SolmeTorApi.gameActivity, msgInfo);
                    }
                    break;
                case 17006:
                    // Non-JSON payloads are ignored. The login JSON travels with
                    // LoginCheckCallback so it can be forwarded to 17003 afterwards.
                    if (msg.obj instanceof JSONObject) {
                        JSONObject login = (JSONObject) msg.obj;

                        NetworkApi.networkCheckLogin(SolmeTorApi.gameActivity,new LoginCheckCallback(this,login));
                    }
                    break;
            }
        } catch (Exception e) {
            EyuLog.e("EyuPtSDK handler" + e.getMessage());
        }
    }
}
