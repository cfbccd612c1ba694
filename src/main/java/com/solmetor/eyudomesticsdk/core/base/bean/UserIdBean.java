/*
 * User section holding only a user id, used by H5JumpConfigBean.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

public class UserIdBean implements EyuBeanType {


    @SerializedName("user_id")
    public String user_id;
}
