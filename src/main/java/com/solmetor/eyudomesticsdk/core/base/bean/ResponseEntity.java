/*
 * Wraps a server reply: a result code, a message and a JSON data object.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ResponseEntity {


    @SerializedName("result")
    public int result;
    @SerializedName("msg")
    public String msg = "";
    @SerializedName("data")
    public JSONObject data = new JSONObject();

    /**
     * Only a result of 1 counts as success; any other value, including the default 0, means
     * failure.
     */
    public boolean isSuccess() {
        return result == 1;
    }
}
