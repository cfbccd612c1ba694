/*
 * Adds an empty user section to the base request; subclasses fill the user fields after calling
 * create.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class EyuBaseUserRequest extends EyuBaseRequestBean {

    @SerializedName("user")
    public UserBean user;

    @Override
    public EyuBaseUserRequest create(Context context) {
        super.create(context);
        user = new UserBean();
        return this;
    }
}
