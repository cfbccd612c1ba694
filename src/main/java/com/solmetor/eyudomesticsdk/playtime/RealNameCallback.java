/*
 * Continues the play-time flow once the real-name dialog reports a server reply. It copies auth,
 * allow and message into the monitor's RealNameInfo, the same way OnlineTimeHandler does. It then
 * resumes monitoring if play is allowed, or reports stop type 2. The monitor and context come from
 * the OnlineTimeHandler that created it, and a failed call changes nothing.
 */
package com.solmetor.eyudomesticsdk.playtime;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.RealNameInfo;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;

import org.json.JSONObject;

public class RealNameCallback implements EyuApiCallback {
    private final OnlineTimeHandler onlineTimeHandler;

    public RealNameCallback(OnlineTimeHandler onlineTimeHandler) {
        this.onlineTimeHandler = onlineTimeHandler;
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject jsonObject) {
        try {
            int result = jsonObject.getInt("result");
            JSONObject data = jsonObject.getJSONObject("data");
            // The info object is created when missing, so the allow check below has something to
            // read even when data has none of the keys.
            if (PlayTimeMonitor.getRealNameInfo(onlineTimeHandler.playTimeMonitor) == null) {
                PlayTimeMonitor.setRealNameInfo(onlineTimeHandler.playTimeMonitor, new RealNameInfo());
            }
            if (ParserJsonUtils.hasAndNotNull(data, "auth")) {
                PlayTimeMonitor.getRealNameInfo(onlineTimeHandler.playTimeMonitor).auth =
                    data.getBoolean("auth");
            }
            if (ParserJsonUtils.hasAndNotNull(data, "allow")) {
                PlayTimeMonitor.getRealNameInfo(onlineTimeHandler.playTimeMonitor).allow =
                    data.getBoolean("allow");
            }
            if (ParserJsonUtils.hasAndNotNull(data, "message")) {
                PlayTimeMonitor.getRealNameInfo(onlineTimeHandler.playTimeMonitor).message =
                    data.getString("message");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only allow decides the outcome. The stop callback is called without a null check, which
        // relies on OnlineTimeHandler creating this object only after it confirmed a callback
        // exists.
        if (!PlayTimeMonitor.getRealNameInfo(onlineTimeHandler.playTimeMonitor).allow) {
            PlayTimeMonitor.getCallback(onlineTimeHandler.playTimeMonitor).onStopPlay(2);

        } else {
            onlineTimeHandler.playTimeMonitor.playGameMonitor(onlineTimeHandler.context);
        }
    }

    @Override
    public void EyuApiFailCallBack(Error error) {

    }
}
