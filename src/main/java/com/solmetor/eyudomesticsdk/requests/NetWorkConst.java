/*
 * Most members are constants fixed at compile time or load time. KProtocolURL, KPrivacyURL,
 * KShareURL and KSignKey are mutable statics, so their values depend on what code assigns them at
 * run time.
 */
package com.solmetor.eyudomesticsdk.requests;

/**
 * SDK 常量: log tag, SharedPreferences keys, permission request codes, URLs and keys.
 * The URLs name the hosts of NetHostConst (one host setting).
 */
public class NetWorkConst {
    /**
     * Tag passed to android.util.Log, for example by RhNetworkClient and EyuPayController.
     */
    public static final String EYUTAG = "EyuSDK";

    // SharedPreferences keys
    public static final String kEYU_USER_ID = "kEYU_USER_ID";
    /**
     * RhNetworkClient.rhLogin writes the login token here, and writes the uid and account under
     * the neighbouring keys.
     */
    public static final String kEYU_USER_TOKEN = "kEYU_USER_TOKEN";
    public static final String kEYU_ACCOUNT = "kEYU_ACCOUNT";
    public static final String kEYU_PASSWORD = "kEYU_PASSWORD";
    /**
     * Holds the lastLoginChannel from a successful channel login.
     */
    public static final String KSharedPreferences_LASTLOGINTYPE = "KSharedPreferences_LASTLOGINTYPE";
    public static final String KSharedPreferences_UUID = "KSharedPreferences_UUID";
    public static final String KSharedPreferences_REAL_GPID = "KSharedPreferences_REAL_GPID";
    public static final String kEYU_REALIMEI = "kEYU_REALIMEI";
    public static final String kEYU_REALMAC = "kEYU_REALMAC";
    public static final String kEYU_REALANDROIDID = "kEYU_REALANDROIDID";
    public static final String kEYU_USER_INFOMATION_ARRAY = "kEYU_USER_INFOMATION_ARRAY";
    public static final String kEYU_USER_READPRIVACY = "kEYU_USER_READPRIVACY";
    public static final String kEYU_IVCHECK = "kEYU_IVCHECK";
    public static final String kEYU_IDCARD = "kEYU_IDCARD";
    public static final String kEYU_BINDINGINFO = "kEYU_BINDINGINFO";
    public static final String KEY_REALNAME_REWARD = "KEY_REALNAME_REWARD";
    public static final String EYU_USER_DATA = "EYU_USER_DATA";
    /** SP key: "1" once storage permission was granted */
    public static final String PERMISSION_CODE_ALREADYHAVE = "PERMISSION_CODE_ALREADYHAVE";

    // permission request codes
    public static final int PERMISSION_CODE_OF_STORAGE = 1001;
    /**
     * The request codes are distinct, so a permission result can be matched to the request that
     * asked for it.
     */
    public static final int PERMISSION_CODE_OF_READ_PHONE_STATES = 1002;
    public static final int PERMISSION_CODE_OF_SD = 1003;

    // URLs
    public static final String KrealURL = NetHostConst.USER_URL;
    /**
     * Resolved when this class loads. That also loads NetHostConst, which fixes these URLs to the
     * host set at that moment.
     */
    public static final String KmainURL = NetHostConst.PAY_URL;
    public static final String KLogReportURL = NetHostConst.LOG_URL + "log";
    /**
     * Not final; these three are set at run time rather than here.
     */
    public static String KProtocolURL = "";
    public static String KPrivacyURL = "";
    public static String KShareURL = "";

    // keys
    public static String KSignKey = "";
    public static final String KH5SignKey = "";

    public static final String KloadingString = "加载中...";
    /** ad report platform key of WeChat (same implementation as tencent_int) */
    public static final String REPORT_TYPE_WEIXIN = "weixin_int";
}
