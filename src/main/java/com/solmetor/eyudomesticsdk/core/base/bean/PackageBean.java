/*
 * Gathers app and package identifiers for request payloads from EyuHeader, string resources looked
 * up by name, manifest meta-data and app utilities. create returns a fresh instance rather than
 * filling this one.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.sdk.util.PropUtil;
import com.google.gson.annotations.SerializedName;

public class PackageBean implements EyuBeanType, EyuBeanFactory {
    @SerializedName("game_id")
    public String game_id;
    @SerializedName("child_id")
    public String child_id;
    @SerializedName("pid")
    public String pid;
    @SerializedName("main")
    public int main;

    @SerializedName("sdk_version")
    public String sdk_version;
    @SerializedName("package_version")
    public String package_version;
    @SerializedName("channel")
    public String channel;
    @SerializedName("package_name")
    public String package_name;
    @SerializedName("package_id")
    public String package_id;


    @Override
    public PackageBean create(Context context) {
        PackageBean ret = new PackageBean();
        ret.game_id = EyuHeader.gameId;
        // child_id, pid and sdk_version come from string resources resolved by name.
        // context.getString throws Resources.NotFoundException if the resolved id names no
        // resource.
        ret.child_id = context.getString(ResourceUtil.getStringId(context, "EYU_CID"));
        ret.pid = context.getString(ResourceUtil.getStringId(context, "EYU_PID"));
        ret.package_id = "0";
        // The manifest meta-data EyuApplicatinChannel sets the channel; if it is null or empty,
        // the channel falls back to "eyu".
        String meta = ResourceUtil.getMetaData(context, "EyuApplicatinChannel");
        if (!TextUtils.isEmpty(meta)) {
            ret.channel = meta;
        } else {
            ret.channel = "eyu";
        }
        ret.package_name = AppUtils.getAppPackageName();
        ret.sdk_version = context.getString(ResourceUtil.getStringId(context, "sdk_version"));
        // Version name of this app's own package, looked up by its package name.
        ret.package_version = AppUtils.getAppVersionName(AppUtils.getAppPackageName());
        ret.main = PropUtil.getMainCompany(context);
        return ret;
    }
}
