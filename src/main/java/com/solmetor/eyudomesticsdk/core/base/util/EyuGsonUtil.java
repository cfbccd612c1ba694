/*
 * Shares one Gson instance, which is thread-safe, for all JSON conversion in the SDK.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import com.google.gson.Gson;

/**
 * One shared Gson (default settings: nulls omitted).
 */
public class EyuGsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
