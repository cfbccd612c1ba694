/*
 * Builds the payload for an H5 jump: device, package and a user holding only the login name, plus
 * a data map for config params.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.content.Context;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class H5JumpConfigBean implements EyuBeanFactory, EyuBeanType {

    @SerializedName("user")
    public UserIdBean user;
    @SerializedName("device")
    public DeviceBean device;
    @SerializedName("package")
    public PackageBean packageBean;
    @SerializedName("data")
    public HashMap<Object, Object> config_params = new HashMap<>();

    /**
     * Returns a new instance whose config_params starts empty; this receiver's own map is left
     * untouched.
     */
    @Override
    public H5JumpConfigBean create(Context context) {
        H5JumpConfigBean ret = new H5JumpConfigBean();
        ret.device = new DeviceBean().create(context);
        ret.packageBean = new PackageBean().create(context);
        ret.user = new UserIdBean();
        ret.user.user_id = EyuTool.getUserLoginName();
        return ret;
    }
}
