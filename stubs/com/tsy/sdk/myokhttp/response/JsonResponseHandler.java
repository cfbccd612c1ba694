// Stand-in for the MyOkHttp library (not served): JSON reply handler, called on the main looper.
package com.tsy.sdk.myokhttp.response;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import okhttp3.Response;

public abstract class JsonResponseHandler {
    private static final String TAG = "MyOkHttp";

    public JsonResponseHandler() {
    }

    public void onSuccess(int statusCode, JSONObject response) {
        Log.w(TAG, "onSuccess(int statusCode, JSONObject response) was not overwritten!");
    }

    public void onSuccess(int statusCode, JSONArray response) {
        Log.w(TAG, "onSuccess(int statusCode, JSONArray response) was not overwritten!");
    }

    public abstract void onFailure(int statusCode, String error_msg);

    /** reads the reply (on the calling thread) and hands the outcome to the main looper */
    public final void onSuccess(Response response) {
        final int code = response.code();
        String body = null;
        try {
            body = response.body() == null ? "" : response.body().string();
        } catch (Exception e) {
            postFailure(code, "fail read response body");
            return;
        } finally {
            response.close();
        }
        if (!response.isSuccessful()) {
            postFailure(code, "fail status=" + code);
            return;
        }
        Object value = null;
        try {
            value = new JSONTokener(body).nextValue();
        } catch (Exception e) {
            // not JSON
        }
        if (value instanceof JSONObject) {
            final JSONObject obj = (JSONObject) value;
            post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(code, obj);
                }
            });
        } else if (value instanceof JSONArray) {
            final JSONArray arr = (JSONArray) value;
            post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(code, arr);
                }
            });
        } else {
            postFailure(code, "fail parse jsonobject, body=" + body);
        }
    }

    public final void postFailure(final int statusCode, final String error_msg) {
        post(new Runnable() {
            @Override
            public void run() {
                onFailure(statusCode, error_msg);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
