/*
 * Handles the reply to the online-time report. It copies auth, allow and message from the response
 * data into the monitor's RealNameInfo. When result is 1, it resets and saves the play duration,
 * then starts or stops the monitor. With a type other than 0 and allow false, play is stopped. If
 * auth is false, the real-name dialog is offered and its RealNameCallback continues the flow.
 * Otherwise stop type 2 goes to the callback. Failures are only logged.
 */
package com.solmetor.eyudomesticsdk.playtime;

import android.content.Context;
import android.util.Log;

import com.solmetor.eyudomesticsdk.core.base.bean.RealNameInfo;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

public class OnlineTimeHandler extends JsonResponseHandler {
    public final PlayTimeMonitor playTimeMonitor;
    public final int type;
    public final Context context;

    public OnlineTimeHandler(PlayTimeMonitor playTimeMonitor, int type, Context context) {
        super();
        this.playTimeMonitor = playTimeMonitor;
        this.type = type;
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        Logger.i("/fcm/collect/onlinetime : " + response.toString());
        // If result cannot be read it stays 0, and everything under the result check is skipped. A
        // parse error later on keeps the result already read and leaves RealNameInfo partly
        // updated.
        int result = 0;
        try {
            result = response.getInt("result");
            JSONObject data = response.getJSONObject("data");
            if (PlayTimeMonitor.getRealNameInfo(playTimeMonitor) == null) {
                PlayTimeMonitor.setRealNameInfo(playTimeMonitor, new RealNameInfo());
            }
            // Keys that are missing or null in data keep the values left by earlier replies.
            if (ParserJsonUtils.hasAndNotNull(data, "auth")) {
                PlayTimeMonitor.getRealNameInfo(playTimeMonitor).auth = data.getBoolean("auth");
            }
            if (ParserJsonUtils.hasAndNotNull(data, "allow")) {
                PlayTimeMonitor.getRealNameInfo(playTimeMonitor).allow = data.getBoolean("allow");
            }
            if (ParserJsonUtils.hasAndNotNull(data, "message")) {
                PlayTimeMonitor.getRealNameInfo(playTimeMonitor).message = data.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == 1) {
            // Whenever the server accepts the report, the counted duration is set to 0 and saved
            // before any start or stop decision.
            PlayTimeMonitor.setPlayDuration(playTimeMonitor, 0L);
            PlayTimeMonitor.savePlayTimeFor(playTimeMonitor);
            if (PlayTimeMonitor.getRealNameInfo(playTimeMonitor).allow) {
                // Only type 1 starts the monitor. unPlayGameMonitor runs for any type when play is
                // not allowed.
                if (type == 1) {
                    Log.i(NetWorkConst.EYUTAG, "启动防沉迷");
                    playTimeMonitor.playGameMonitor(context);
                }
            } else {
                Log.i(NetWorkConst.EYUTAG, "不需要启动定时器");
                playTimeMonitor.unPlayGameMonitor();
            }
            // Code past this point runs only for a type other than 0 with allow false.
            if (type == 0 || PlayTimeMonitor.getRealNameInfo(playTimeMonitor).allow) {
                return;
            }

            // Not authenticated: stop the monitor and show the real-name dialog, unless one is
            // already showing. If the dialog cannot be shown, report stop type 2.
            if (!PlayTimeMonitor.getRealNameInfo(playTimeMonitor).auth) {
                if (PlayTimeMonitor.getCallback(playTimeMonitor) != null) {
                    EyuLog.v("monitor 显示实名框 !");
                    playTimeMonitor.stopMonitor();
                    //如果实名弹窗正在显示则直接返回
                    if (PlayTimeMonitor.getIdentifyDialog(playTimeMonitor) != null && PlayTimeMonitor.getIdentifyDialog(playTimeMonitor).isShowing()) {
                        return;
                    }
                    boolean shown = playTimeMonitor.showDentifyDialog(PlayTimeMonitor.getRealNameInfo(playTimeMonitor), new RealNameCallback(this), true);
                    if (!shown) {
                        PlayTimeMonitor.getCallback(playTimeMonitor).onStopPlay(2);
                    }
                } else if (PlayTimeMonitor.getCallback(playTimeMonitor) != null) {
                    PlayTimeMonitor.getCallback(playTimeMonitor).onStopPlay(2);
                }
            } else {
                // Authenticated but not allowed: stop the monitor and report stop type 2.
                if (PlayTimeMonitor.getCallback(playTimeMonitor) != null) {
                    playTimeMonitor.stopMonitor();
                    PlayTimeMonitor.getCallback(playTimeMonitor).onStopPlay(2);
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // Network or status failures are only logged, and the monitor state is left as it is.
        Logger.i("/fcm/collect/onlinetime : " + statusCode + " " + error_msg);

    }
}
