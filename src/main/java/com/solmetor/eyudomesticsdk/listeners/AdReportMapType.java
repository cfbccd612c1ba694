/*
 * Gson TypeToken subclass that captures Map<String, Object> at runtime, so JSON can be parsed into
 * a generic map; it also holds an activity reference.
 */
package com.solmetor.eyudomesticsdk.listeners;

import com.solmetor.eyudomesticsdk.activity.EyuADReportActivity;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AdReportMapType extends TypeToken<Map<String, Object>> {
    private final EyuADReportActivity activity;

    public AdReportMapType(EyuADReportActivity activity) {
        this.activity = activity;
    }
}
