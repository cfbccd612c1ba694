/*
 * Locally stored user record holding uid, account, token, password and last login channel, set
 * through the constructor.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 本地存储的用户信息
 */
public class UserLocal {

    public UserLocal(String uid, String account, String token, String password, String channel) {
        this.uid = uid;
        this.account = account;
        this.token = token;
        this.password = password;
        this.lastLoginChannel = channel;
    }

    /**
     * Two UserLocal objects are equal only when the other's account is non-empty and equals this
     * account; uid, token and the other fields are ignored. An empty account on the argument never
     * matches, except when the argument is this same object.
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if(o == null){
            return ret;
        }

        if(this == o){
            return true;
        }
        if(o instanceof UserLocal){
            UserLocal _o = (UserLocal) o;
            if(!TextUtils.isEmpty(_o.account)){
                ret = _o.account.equals(this.account);
            }
        }else{
            // Arguments that are not UserLocal fall back to Object's identity comparison.
            return super.equals(o);
        }
        return ret;
    }

    @SerializedName("uid")
    public String uid;
    @SerializedName("account")
    public String account;
    @SerializedName("token")
    public String token;
    @SerializedName("password")
    public String password;

    @SerializedName("lastLoginChannel")
    public String lastLoginChannel;

}
