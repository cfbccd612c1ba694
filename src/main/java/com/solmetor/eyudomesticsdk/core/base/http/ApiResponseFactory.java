/*
 * Copies the reply's result, msg and data fields into a new ResponseEntity; the response itself
 * must be non-null.
 */
package com.solmetor.eyudomesticsdk.core.base.http;

import com.solmetor.eyudomesticsdk.core.base.bean.ResponseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a server reply into a ResponseEntity: result, msg, data (null when absent).
 */
public class ApiResponseFactory {
    public static ResponseEntity handleResponse(JSONObject response) throws JSONException {
        ResponseEntity entity = new ResponseEntity();
        // A missing or non-numeric result reads as 0, so callers cannot tell it apart from a real
        // 0.
        entity.result = response.optInt("result");
        entity.msg = response.optString("msg", "");
        entity.data = response.optJSONObject("data");
        return entity;
    }
}
