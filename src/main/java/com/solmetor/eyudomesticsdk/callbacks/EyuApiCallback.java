/*
 * Reports the outcome of an API call: a JSON object on success, or an Error on failure.
 */
package com.solmetor.eyudomesticsdk.callbacks;

import org.json.JSONObject;

public interface EyuApiCallback {

    void EyuApiSuccessCallBack(JSONObject jsonObject);

    void EyuApiFailCallBack(Error error);
}
