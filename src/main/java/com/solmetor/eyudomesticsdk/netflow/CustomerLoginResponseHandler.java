/*
 * Processes a login reply whose account name comes from the server. It hides the loading
 * indicator, and on result 1 saves uid, token, login channel and userName to SPUtils and
 * EyuUserManager. It stores the user object without its password fields, reports a registration
 * when is_login is not 1, strips the same fields from the response and passes it to the success
 * callback. Other results and transport failures reach the fail callback as an Error carrying JSON
 * text.
 */
package com.solmetor.eyudomesticsdk.netflow;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuReportEventName;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.util.EyuUserManager;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomerLoginResponseHandler extends JsonResponseHandler {
    public final Activity activity;
    public final EyuApiCallback callback;

    public CustomerLoginResponseHandler(Activity activity, EyuApiCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // Loading is hidden before any parsing, here and in onFailure, so the indicator closes
        // whatever the reply holds.
        EyuTool.hideLoading(activity);
        Logger.i("networkWithCustomer result " + response.optInt("result"));
        int result = 0;
        try {
            // Only JSONException is caught here; result stays 0 on a missing or non-integer field
            // and the reply goes to the fail callback.
            result = response.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result == 1) {
            try {
                JSONObject data = response.getJSONObject("data");
                JSONObject user = data.getJSONObject("user");
                int is_login = user.getInt("is_login");
                String uid = user.getString("uid");
                String username = user.getString("userName");
                String lastLoginChannel = user.getString("lastLoginChannel");
                String loginToken = data.getString("loginToken");
                AdsManager.setUserUniqueID(uid);
                SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID,uid);
                SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN,loginToken);
                SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE,lastLoginChannel);

                if (is_login == 1) {
                    Log.i(NetWorkConst.EYUTAG, "login");
                } else {
                    Log.i(NetWorkConst.EYUTAG, "regist");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("regist_user", uid);
                    EyuTool.reportRegister(activity, EyuReportEventName.EYU_COMPLETE_REGISTRATION, map);
                }

                // The account preference takes the server's userName rather than anything passed
                // in, and the saved password is cleared.
                SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT,username);
                SPUtils.getInstance().put(NetWorkConst.kEYU_PASSWORD,"");

                // This saveUser call is not gated on API level.
                EyuUserManager.getInstance().saveUser(uid, username, loginToken, "", lastLoginChannel);

                // The stored user data leaves out the password fields.
                user.remove("ACPW");
                user.remove("pwd");
                // user is the same object held inside response, so the removals above also change
                // what the callback receives.
                String userData = user.toString();
                SPUtils.getInstance().put(NetWorkConst.EYU_USER_DATA,userData);

            } catch (JSONException e) {
                // A JSONException skips the remaining storage steps, possibly including
                // EYU_USER_DATA, but the callback below still runs.
                e.printStackTrace();
                Logger.i("networkWithCustomer" + e.getMessage());
            }
            try {
                // Repeats the removals on the response so they happen even when the block above
                // threw before reaching them; removing an absent key changes nothing.
                response.getJSONObject("data").getJSONObject("user").remove("ACPW");
                response.getJSONObject("data").getJSONObject("user").remove("pwd");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.i("networkWithCustomer" + e.getMessage());
            }

            callback.EyuApiSuccessCallBack(response);

        } else {
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        EyuTool.hideLoading(activity);
        JSONObject json = new JSONObject();
        try {
            json.put("result", 11028);
            json.put("msg", "网络连接错误 error is " + error_msg);
            json.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Error error = new Error(json.toString());
        callback.EyuApiFailCallBack(error);
    }
}
