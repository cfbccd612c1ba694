/*
 * Report request: the user base request plus a data section holding an event and a content map,
 * created together with the bean.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class RhReportBean extends EyuBaseUserRequest {

    @SerializedName("data")
    public RhReportDataBean data = new RhReportDataBean();

    @Override
    public RhReportBean create(Context context) {
        super.create(context);
        return this;
    }
}
