/*
 * Adds the same toutiao ad-channel fields as the other data request, but no build properties. Its
 * data map is left empty for callers to fill after create.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.content.Context;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class EyuBaseDatarRequest extends EyuBaseUserRequest {

    @SerializedName("data")
    public Map<Object, Object> data = new HashMap<>();

    @Override
    public EyuBaseDatarRequest create(Context context) {
        // Must run first: it fills device, package and user and seeds ad_channel_data before the
        // toutiao keys are added.
        super.create(context);
        try {
            String channel = "";
            ad_channel_data.put("toutiao_ua", EyuTool.getUserAgent(context));
            ad_channel_data.put("toutiao_app_id", context.getString(ResourceUtil.getStringId(context, "EYU_TOUTIAO_APPID")));
            // A missing HumeSDK class, an exception or a null channel all give an empty string.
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

        return this;
    }
}
