// Stand-in for the Kuaishou attribution SDK (not served): logs each call and keeps it in calls.
package com.kwai.monitor.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    /** Every call received, as "name args", for a run to read. */
    public static final List<String> calls = new ArrayList<>();

    private static void keep(String call) {
        Log.i("TurboAgent", call);
        synchronized (calls) {
            calls.add(call);
        }
    }

    public static void init(TurboConfig turboConfig) {
        keep("init " + turboConfig.appId + " " + turboConfig.appName + " " + turboConfig.appChannel);
    }

    public static void onAppActive() {
        keep("onAppActive");
    }

    public static void onRegister() {
        keep("onRegister");
    }

    public static void onPay(double amount) {
        keep("onPay " + amount);
    }
}
