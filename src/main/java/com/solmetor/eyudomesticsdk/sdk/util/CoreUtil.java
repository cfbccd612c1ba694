/*
 * Reads two string resources, looked up by name through ResourceUtil, and turns each into a flag.
 * The flag is true only for the exact text "1"; any other value, such as "true" or " 1", gives
 * false.
 */
package com.solmetor.eyudomesticsdk.sdk.util;

import android.content.Context;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;

public class CoreUtil {
    public static boolean getIsAccount(Context context) {
        String string = context.getString(ResourceUtil.getStringId(context,"isNeedAccount"));
        boolean ifAccount = false;
        if (string.equals("1")) {
            ifAccount = true;
        }
        return ifAccount;
    }

    public static boolean getIsLocalDirectLogin(Context context) {
        String string = context.getString(ResourceUtil.getStringId(context,"isLocalDirectLogin"));
        boolean isLocalDirectLogin = false;
        if (string.equals("1")) {
            isLocalDirectLogin = true;
        }
        return isLocalDirectLogin;
    }

}
