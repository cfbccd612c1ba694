// Stand-in for the Bytedance HumeSDK (not served): reads the channel packed into the APK; none here.
package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    /** the APK carries no packed channel: null, like the SDK on an unpacked build */
    public static String getChannel(Context context) {
        Log.i("HumeSDK", "getChannel: no channel packed");
        return null;
    }
}
