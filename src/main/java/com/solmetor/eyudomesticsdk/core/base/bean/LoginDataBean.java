/*
 * Carries the login type string and a login_params map, which RhLoginBean serializes under data.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class LoginDataBean {
    //登录类型
    @SerializedName("login_type")
    public String login_type;

    @SerializedName("login_params")
    public HashMap<Object, Object> login_params = new HashMap<>();

}
