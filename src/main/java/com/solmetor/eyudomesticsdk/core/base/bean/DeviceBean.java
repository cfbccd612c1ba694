/*
 * Builds a snapshot of device identity and environment for request payloads. create fills a fresh
 * instance from helper utilities, stored preferences and header state, and Gson writes it under
 * the SerializedName keys.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.content.Context;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.google.gson.annotations.SerializedName;

public class DeviceBean implements EyuBeanFactory, EyuBeanType {

    @SerializedName("device_uuid")
    public String device_uuid;
    @SerializedName("imei")
    public String imei;
    @SerializedName("mac")
    public String mac;
    @SerializedName("os_version")
    public String os_version;
    @SerializedName("oaid")
    public String oaid;

    @SerializedName("model")
    public String model;
    @SerializedName("net")
    public String net;
    @SerializedName("os")
    public String os;
    @SerializedName("android_id")
    public String android_id;
    @SerializedName("language")
    public String language;

    @SerializedName("ua")
    public String ua;

    /**
     * create never sets idfa, so it stays null, and Gson leaves null fields out by default.
     */
    @SerializedName("idfa")
    public String idfa;

    /**
     * Returns a new DeviceBean and does not fill this one, so the receiver only serves as a
     * factory, as in new DeviceBean().create(context).
     */
    @Override
    public DeviceBean create(Context context) {
        DeviceBean ret = new DeviceBean();
        ret.device_uuid = EyuTool.getUUID(context);
        // Read from SPUtils preferences under NetWorkConst.kEYU_REALIMEI, not queried from the
        // device here; it is null or empty if nothing was stored.
        ret.imei = SPUtils.getInstance().getString(NetWorkConst.kEYU_REALIMEI);
        ret.mac = EyuTool.eyuMacAddress(context);
        ret.os_version = DeviceUtils.getSDKVersionName();
        // Copies the static EyuHeader.oaid at call time, so a value set later does not reach a
        // bean that is already built.
        ret.oaid = EyuHeader.oaid;
        ret.model = DeviceUtils.getModel();
        ret.net = NetworkUtils.getNetworkType().toString();
        // 2 表示 Android
        ret.os = "2";
        ret.android_id = EyuTool.getEyuRealAndroidId();
        ret.ua = EyuTool.getUserAgent(context);
        ret.language = EyuTool.getSystemLanguage();
        return ret;
    }
}
