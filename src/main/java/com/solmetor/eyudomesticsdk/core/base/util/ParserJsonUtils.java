/*
 * Tests JSON fields for presence, a non-null value and integer type.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import org.json.JSONObject;

/**
 * JSON field checks; a null object has no field.
 */
public class ParserJsonUtils {
    public static boolean hasAndNotNull(JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key);
    }

    public static boolean hasNotNullAndIsIntOrLong(JSONObject json, String key) {
        if (!hasAndNotNull(json, key)) {
            return false;
        }
        Object value = json.opt(key);
        // Parsed integral numbers come out as Integer or Long, so {"a":5} gives true, while
        // {"a":"5"} and {"a":5.0} give false.
        return value instanceof Integer || value instanceof Long;
    }
}
