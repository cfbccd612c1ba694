/*
 * Extends the user request with toutiao ad-channel fields and a data map of build properties.
 * create first runs the base chain (device, package, ad_channel_data from EyuHeader, empty user).
 * It then adds the channel fields, and then each build field in its own guarded block, so one
 * failure does not stop the rest.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.content.Context;
import android.os.Build;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.playtime.SdkInitChecker;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class EyuBaseDatalRequest extends EyuBaseUserRequest {

    @SerializedName("data")
    public Map<Object, Object> data = new HashMap<>();

    @Override
    public EyuBaseDatalRequest create(Context context) {
        // Must run first: it fills device, package and user and seeds ad_channel_data, which the
        // puts below add to.
        super.create(context);
        try {
            String channel = "";
            ad_channel_data.put("toutiao_ua", EyuTool.getUserAgent(context));
            ad_channel_data.put("toutiao_app_id", context.getString(ResourceUtil.getStringId(context, "EYU_TOUTIAO_APPID")));
            // HumeSDK may be missing at runtime, which is why NoClassDefFoundError is caught. A
            // failure or a null result gives an empty channel, so toutiao_channel is written
            // whenever execution gets past this point.
            try {
                channel = HumeSDK.getChannel(context);
            } catch (Exception | NoClassDefFoundError e) {
                channel = "";
            }
            if (channel == null) {
                channel = "";
            }
            ad_channel_data.put("toutiao_channel", channel);
            ad_channel_data.put("toutiao_channel_version", "");
        } catch (Exception e) {
        }
        // self_info and abi come from SdkInitChecker statics and sit outside any try, so they are
        // written even if the ad-channel block failed.
        data.put("self_info", SdkInitChecker.status);
        try {
            data.put("fi", Build.FINGERPRINT);
        } catch (Exception e) {
        }
        try {
            data.put("ma", Build.MANUFACTURER);
        } catch (Exception e) {
        }
        try {
            data.put("br", Build.BRAND);
        } catch (Exception e) {
        }
        try {
            data.put("de", Build.DEVICE);
        } catch (Exception e) {
        }
        try {
            data.put("pr", Build.PRODUCT);
        } catch (Exception e) {
        }
        try {
            data.put("bl", 0);
        } catch (Exception e) {
        }
        data.put("abi", SdkInitChecker.cpuAbi);
        return this;
    }
}
