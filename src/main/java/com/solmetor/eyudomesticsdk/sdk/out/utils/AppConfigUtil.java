/*
 * Reads the app_id entry from the app's meta-data through ResourceUtil and returns it as a string.
 */
package com.solmetor.eyudomesticsdk.sdk.out.utils;

import android.content.Context;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;

public class AppConfigUtil {
    public static  String getAppId(Context context)
    {
        String appId=ResourceUtil.getMetaData(context,"app_id");
        appId= appId.replace("","");
        return appId;
    }
}
