/*
 * Root of the request bean chain. create fills device and package data and merges ad-channel JSON
 * held in EyuHeader. Subclasses call super.create and then add their own sections.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class EyuBaseRequestBean implements EyuBeanFactory, EyuBeanType {

    @SerializedName("package")
    public PackageBean packageBean;
    @SerializedName("device")
    public DeviceBean device;
    @SerializedName("ad_channel_data")
    public Map<Object, Object> ad_channel_data = new HashMap<>();


    /**
     * Unlike DeviceBean and PackageBean, this fills this instance and returns it, which lets
     * subclasses chain super.create.
     */
    @Override
    public EyuBaseRequestBean create(Context context) {
        device = new DeviceBean().create(context);
        packageBean = new PackageBean().create(context);

        // Skipped when channalAd is null or empty. Malformed JSON is caught and leaves
        // ad_channel_data unchanged, and putAll overwrites any keys that already exist.
        if (!TextUtils.isEmpty(EyuHeader.channalAd)) {
            try {
                Type stringStringMapType = new TypeToken<Map<String, Object>>() {
                }.getType();
                ad_channel_data.putAll(GsonUtils.fromJson(EyuHeader.channalAd, stringStringMapType));
            } catch (Exception e) {
            }
        }

        return this;
    }
}
