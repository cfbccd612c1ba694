/*
 * Packs a result, a message and the source's own error code and message into JSON text carried as
 * the message of an Error, so callers read them back by parsing getMessage().
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Errors whose message is JSON: result/msg, plus the source's own code and message.
 */
public class EyuErrorUtil {
    public static Error eyubuildError(int result, String msg, int errorCode, String errorMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("msg", msg);
            json.put("error_code", errorCode);
            json.put("error_msg", errorMsg);
        } catch (JSONException e) {
            EyuLog.e(e);
        }
        return new Error(json.toString());
    }
}
