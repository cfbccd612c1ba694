// Stand-in for the Bytedance AppLog SDK (not served): logs each call and keeps it in calls. As on a
// device without an OAID service, it never calls the OAID observer by itself.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppLog {
    /** Every call received here and in GameReportHelper, as "name args", for a run to read. */
    public static final List<String> calls = new ArrayList<>();

    public static void keep(String call) {
        Log.i("AppLog", call);
        synchronized (calls) {
            calls.add(call);
        }
    }

    public static void init(Context context, InitConfig initConfig) {
        keep("init " + initConfig.appId + " " + initConfig.channel);
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        keep("setHeaderInfo " + header);
    }

    public static void onEventV3(String event, JSONObject params) {
        keep("onEventV3 " + event + " " + params);
    }

    public static void setUserUniqueID(String uid) {
        keep("setUserUniqueID " + uid);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        keep("setOaidObserver");
    }

    public static void onPause(Context context) {
        keep("onPause");
    }

    public static void onResume(Context context) {
        keep("onResume");
    }
}
