/*
 * Identifies the device maker from Build fields and reads Android system properties by reflection.
 * DeviceID uses the maker checks to pick an OAID reader. Each check returns false instead of
 * throwing if reading a field fails.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.oaid;

import android.os.Build;
import android.util.Log;

public final class SystemUtils {
    /**
     * 当前设备是否为华为或者荣耀
     *
     * @return {@link Boolean#TRUE}: 华为设备，反之则不是。
     */
    public static boolean isHuawei() {
        try {
            Log.i("SystemUtils", "Build.MANUFACTURER:" + Build.MANUFACTURER);
            // Matches HUAWEI or HONOR in either the manufacturer or the brand, ignoring case. A
            // device whose manufacturer string differs still counts if its brand matches.
            if (Build.MANUFACTURER.toUpperCase().equals("HUAWEI") || Build.MANUFACTURER.toUpperCase().equals("HONOR")
                    || Build.BRAND.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HONOR")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * 当前设备是否为vivo
     *
     * @return {@link Boolean#TRUE}: vivo设备，反之则不是。
     */
    public static boolean isVivo() {
        try {
            // Unlike isHuawei, this checks only the manufacturer and not the brand.
            if (Build.MANUFACTURER.toUpperCase().equals("VIVO")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * 当前设备是否为oppo
     *
     * @return {@link Boolean#TRUE}: oppo设备，反之则不是。
     */
    public static boolean isOppo() {
        try {
            if (Build.MANUFACTURER.toUpperCase().equals("OPPO")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(key, defValue) by reflection. If the class
     * or method cannot be reached, or the value is null, it returns an empty string rather than
     * defValue.
     */
    public static String sysProperty(String key, String defValue) {
        String value = null;
        try {
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            value = (String) systemProperties.getMethod("get", String.class, String.class).invoke(systemProperties, key, defValue);
        } catch (Exception e) {
            //do nothings
        }
        return value == null ? "" : value;
    }

}
