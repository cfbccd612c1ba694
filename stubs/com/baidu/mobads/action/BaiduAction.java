// Stand-in for the Baidu ad-attribution SDK (not served): logs each call and keeps it in calls.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaiduAction {
    /** Every call received, as "name args", for a run to read. */
    public static final List<String> calls = new ArrayList<>();

    private static void keep(String call) {
        Log.i("BaiduAction", call);
        synchronized (calls) {
            calls.add(call);
        }
    }

    public static void setPrintLog(boolean print) {
        keep("setPrintLog " + print);
    }

    public static void init(Context context, long appId, String secret) {
        keep("init " + appId + " " + secret);
    }

    public static void setActivateInterval(Context context, int days) {
        keep("setActivateInterval " + days);
    }

    public static void enableClip(boolean enable) {
        keep("enableClip " + enable);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        keep("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void setPrivacyStatus(int status) {
        keep("setPrivacyStatus " + status);
    }

    /**
     * Only recorded here; Baidu's SDK sends the action to its attribution service.
     */
    public static void logAction(String actionType) {
        keep("logAction " + actionType);
    }

    public static void logAction(String actionType, JSONObject params) {
        keep("logAction " + actionType + " " + params);
    }
}
