/*
 * Logs the reply to an upload request and nothing more: success writes the response JSON, failure
 * writes the error text, and no caller is notified.
 */
package com.solmetor.eyudomesticsdk.netflow;

import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

public final class UploadResponseHandler extends JsonResponseHandler {

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("networkWithUploadToServer" + response.toString());
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        Logger.i("networkWithUploadToServer" + error_msg.toString());
    }
}
