/*
 * Event name and a content map, initially empty, for a report request.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RhReportDataBean {

    @SerializedName("event")
    public String event;
    @SerializedName("content")
    public Map<Object, Object> content = new HashMap<>();
}
