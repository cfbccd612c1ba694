// Stand-in for the Tencent GDT ad-attribution SDK (not served): logs each call and keeps it in calls.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    /** Every call received here and in ActionUtils, as "name args", for a run to read. */
    public static final List<String> calls = new ArrayList<>();

    static void keep(String call) {
        Log.i("GDTAction", call);
        synchronized (calls) {
            calls.add(call);
        }
    }

    public static void init(Context context, String appId, String secret) {
        keep("init " + appId + " " + secret);
    }

    public static void logAction(String actionType) {
        keep("logAction " + actionType);
    }

    public static void logAction(String actionType, JSONObject params) {
        keep("logAction " + actionType + " " + params);
    }

    public static void setUserUniqueId(String uid) {
        keep("setUserUniqueId " + uid);
    }
}
