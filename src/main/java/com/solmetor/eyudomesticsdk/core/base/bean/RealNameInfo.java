/*
 * Holds a real-name check result. auth and allow default to true and message to empty, so JSON
 * without those fields keeps these values.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

public class RealNameInfo implements EyuBeanType {
    /**
     * {
     * "status":999,
     * "auth":true,
     * "allow":true,
     * "message":"错误"
     * }
     */


    @SerializedName("status")
    public int status;
    @SerializedName("auth")
    public boolean auth = true;
    @SerializedName("allow")
    public boolean allow = true;
    @SerializedName("message")
    public String message = "";

    @Override
    public String toString() {
        return "RealNameInfo{" +
                "auth=" + auth +
                ", status=" + status +
                ", allow=" + allow +
                ", message='" + message + '\'' +
                '}';
    }
}
