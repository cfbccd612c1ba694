/*
 * Holds process-wide SDK settings in static fields and builds the common request header map from
 * them. getPublickHeader needs gameCode and gameId to be set beforehand. It fills platform from a
 * string resource on first use, then merges game identity, device identifiers, app and OS
 * versions, network type and resource-configured ids into a new map on every call. Optional values
 * that come back null are stored as empty strings, not nulls.
 */
package com.solmetor.eyudomesticsdk;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuPurchaseInfo;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class EyuHeader {
    public static String gameCode;
    public static String gameId;
    public static String platform;

    /**
     * Declared volatile so a write on one thread is seen by readers on other threads without
     * locking; the non-volatile statics here have no such guarantee.
     */
    public static volatile boolean isDirectLogin;

    public static String  wechatPayCode;

    public static String  liaPayCode;

    public static EyuPurchaseInfo eyuPurchaseInfo;

    public static String regTime = "";


    //android传oaid
    public static volatile String oaid;


    public static volatile String channalAd;

    public static volatile boolean isInitStatus;

    public static String  ReportPlatform = "";

    public static boolean LoginBindStatus;

    public static boolean indulgeStatus;

    public static  boolean isForceRealName;


    /**
     * Returns a fresh map per call, so callers may add or change entries freely. A null or empty
     * gameCode or gameId ends the process through System.exit instead of returning a partial
     * header, so assign both before the first call.
     */
    public static HashMap<String, String>  getPublickHeader(Context context){

        HashMap<String, String>  keyValue = new HashMap<>();

        // Looked up only while still null; a value assigned earlier by other code is kept and
        // reused on later calls.
        if (platform == null){
            platform = context.getString(ResourceUtil.getStringId(context,"platform"));
        }
        if (gameCode == null || gameCode.equals("")){
            Logger.e("gameCode不可为空,已经手动断掉进程");
            System.exit(0);
        }
        if (gameId == null || gameId.equals("")){
            Logger.e("gameId不可为空,已经手动断掉进程");
            System.exit(0);
        }
        keyValue.put("platform",platform);
        keyValue.put("gameCode",gameCode);
        keyValue.put("gameId",gameId);

        keyValue.put("idfa",""); //ios

        String realimei = SPUtils.getInstance().getString(NetWorkConst.kEYU_REALIMEI);
        // Falls back to an empty string when the stored value is null, the same null-to-empty rule
        // used for most entries below.
        keyValue.put("imei",realimei == null?"":realimei);
        keyValue.put("oaid", oaid == null ? "" : oaid);
        String androidId = EyuTool.getEyuRealAndroidId();
        keyValue.put("androidId", androidId == null ? "" : androidId);
        // The "uuid" and "appsFlyDevId" entries receive the same getUUID result.
        keyValue.put("uuid", EyuTool.getUUID(context));
        keyValue.put("country", EyuTool.getCountry(context));
        keyValue.put("langugae", EyuTool.getSystemLanguage());
        //AppsFlyer 的devId
        keyValue.put("appsFlyDevId", EyuTool.getUUID(context));
        keyValue.put("mac", EyuTool.eyuMacAddress(context));
        keyValue.put("gpId", SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_REAL_GPID));
        keyValue.put("netType", NetworkUtils.getNetworkType().toString());
        keyValue.put("osVersion", DeviceUtils.getSDKVersionName());
        keyValue.put("sdkVersion", context.getString(ResourceUtil.getStringId(context,"sdk_version")));
        keyValue.put("packageVersion", AppUtils.getAppVersionName());
        keyValue.put("phoneModel", DeviceUtils.getModel());
        // Taken when the map is built, so each call carries a new timestamp rather than a cached
        // one.
        keyValue.put("timeStamp", EyuTool.getTimeStame());
        keyValue.put("device","2");
        keyValue.put("ext1","");
        keyValue.put("ext2","");
        keyValue.put("ext3","");
        keyValue.put("scid","");
        keyValue.put("subId","");
        // value is reused for each lookup. Each one is put into the map before being overwritten.
        String value = context.getString(ResourceUtil.getStringId(context,"EYU_PID"));
        keyValue.put("pid", value == null?"":value);
        value = context.getString(ResourceUtil.getStringId(context,"EYU_CID"));
        keyValue.put("cid", value == null?"":value);
        value = context.getString(ResourceUtil.getStringId(context,"EYU_TOUTIAO_APPID"));
        keyValue.put("toutiaoAppId", value == null?"":value);


        // Build.SERIAL can be null or a placeholder depending on the OS level; only null is
        // replaced here.
        value = Build.SERIAL;
        keyValue.put("build_serial", value == null?"": value);
        // Fetched again rather than reusing the earlier local, so "androidId" and "openudid" may
        // differ if the underlying value changed between the two reads.
        androidId = EyuTool.getEyuRealAndroidId();
        keyValue.put("openudid", androidId == null ? "" : androidId);

        value = EyuTool.getUserAgent(context);
        keyValue.put("toutiaoUA", value == null ? "" : value);
        // NoClassDefFoundError is caught together with exceptions, so an app packaged without the
        // channel reader still builds the header, with an empty channel.
        try {
            value = HumeSDK.getChannel(context);
        }catch (Exception | NoClassDefFoundError e){
        value="";
         }
        keyValue.put("toutiao_channel", value == null ? "" : value);
        keyValue.put("toutiao_channel_version", "");
        return keyValue;
    }


}
