/*
 * Receives JSON results for init, login and payment; payBefore takes the payment JSON and returns
 * a Map.
 */
package com.solmetor.eyudomesticsdk.callbacks;

import java.util.Map;

import org.json.JSONObject;

public interface EyuRhNetWorkCallBack {
    void initResult(JSONObject jsonObject);

    void loginResult(JSONObject jsonObject);

    Map payBefore(JSONObject payBean);

    void payResult(JSONObject jsonObject);

}
