/*
 * User section of requests: user, role and server ids and names as strings. Fields a caller does
 * not set stay null.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

public class UserBean implements EyuBeanType {
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("role_id")
    public String role_id;
    @SerializedName("role_name")
    public String role_name;
    @SerializedName("role_level")
    public String role_level;
    @SerializedName("server_id")
    public String server_id;
    @SerializedName("server_name")
    public String server_name;
}
