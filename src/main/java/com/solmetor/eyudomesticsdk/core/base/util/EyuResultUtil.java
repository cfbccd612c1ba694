/*
 * Builds result JSON with result and msg keys, plus pay errors that add the event name and order
 * id and travel as the text of an Error.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result JSON for the channel path. Pay errors carry the event to report (EventRouter) and the order.
 */
public class EyuResultUtil {
    public static Error eyuPayError(int code, String msg, String eventRouter, String orderId) {
        // A pay error therefore carries four keys: result, msg, EventRouter and order_id.
        JSONObject json = eyuRhJson(code, msg);
        try {
            json.put("EventRouter", eventRouter);
            json.put("order_id", orderId);
        } catch (JSONException e) {
            EyuLog.e(e);
        }
        return new Error(json.toString());
    }

    public static JSONObject eyuRhJson(int result, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("msg", msg);
        } catch (JSONException e) {
            EyuLog.e(e);
        }
        return json;
    }
}
