/*
 * Login request: the user base request plus a fresh LoginDataBean under data, which callers fill
 * after create.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class RhLoginBean extends EyuBaseUserRequest {

    @SerializedName("data")
    public LoginDataBean data;

    @Override
    public RhLoginBean create(Context context) {
        super.create(context);
        data = new LoginDataBean();
        return this;
    }
}
