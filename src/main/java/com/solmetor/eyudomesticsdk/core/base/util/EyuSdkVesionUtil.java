/*
 * Holds Android version checks that need both the device level and the app's target level.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import android.content.Context;
import android.os.Build;

/**
 * Android version checks.
 */
public class EyuSdkVesionUtil {
    /** true on Android P (28) or newer when the app also targets P or newer */
    public static boolean versionCodesP(Context context) {
        // Example: a device on API 29 with targetSdkVersion 26 gives false, because both sides
        // must reach 28.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P;
    }
}
