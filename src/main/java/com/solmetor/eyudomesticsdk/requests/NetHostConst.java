/*
 * Derives every server base URL from one host string that is read once when the class initialises.
 * Changing the system property after the class has loaded does not change these constants.
 */
package com.solmetor.eyudomesticsdk.requests;

/**
 * 服务器地址. Every base URL comes from one setting, the system property "eyu.sdk.host"
 * (default http://127.0.0.1:18080/, where the SDK server stand-in listens on loopback).
 * Each base ends in "/".
 */
public class NetHostConst {
    /** the one host setting */
    public static final String HOST = hostSetting();

    /** 用户: user/login, user/bind, sms/send, fcm/* */
    public static final String USER_URL = HOST + "user/";
    /** 初始化 (init) and the static protocol/privacy/sharing pages */
    public static final String SDKAPI_URL = HOST + "sdkapi/";
    /** path segment between SDKAPI_URL and the game code */
    public static final String PLATFROM = "android/";
    /** 支付: pay/init, pay/order, pay/check */
    public static final String PAY_URL = HOST + "pay/";
    /** 日志: log */
    public static final String LOG_URL = HOST + "logs/";
    /** 管理: inbox, gift, activity config */
    public static final String MANAGEURL = HOST + "manage/";
    /** H5 活动 host */
    public static final String HD_URL = HOST + "hd/";
    /** H5 用户中心 */
    public static final String SDKH5_URL = HOST + "h5/";

    /**
     * Appends a trailing slash when it is missing, so paths can be concatenated directly. A host
     * ending in ":9000" becomes ":9000/", and a host already ending in "/" is kept as it is.
     */
    private static String hostSetting() {
        String host = System.getProperty("eyu.sdk.host", "http://127.0.0.1:18080/");
        return host.endsWith("/") ? host : host + "/";
    }
}
