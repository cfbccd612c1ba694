/*
 * Applies the server's init configuration to process-wide static state and reports the outcome. On
 * result 1 it sets EyuHeader flags, the NetWorkConst share, protocol and privacy URLs, the
 * SdkController dialog config and a saved real-name reward string. It then calls the success
 * callback and only after that sets EyuHeader.isInitStatus. On transport failure with
 * retryOnFailure set, it re-issues the request through NetworkApi.networkWithInit while the shared
 * retry counter allows. Otherwise it sends an Error carrying JSON text with result 11028 to the
 * fail callback.
 */
package com.solmetor.eyudomesticsdk.netflow;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;
import com.solmetor.eyudomesticsdk.playtime.SdkController;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.util.CoreUtil;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitResponseHandler extends JsonResponseHandler {
    public final Activity activity;
    public final boolean retryOnFailure;
    public final EyuApiCallback callback;

    public InitResponseHandler(Activity activity, boolean retryOnFailure, EyuApiCallback callback) {
        this.activity = activity;
        this.retryOnFailure = retryOnFailure;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        EyuTool.hideLoading(activity);
        Logger.i("networkWithInit" + response.toString());
        // The 0 default routes a missing or malformed result to the fail callback with the raw
        // response text.
        int result = 0;

        try {
            result = response.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (result == 1) {
            JSONObject data = null;
            try {
                data = response.getJSONObject("data");
                // isDirectLogin is reset to false when the key is absent, unlike the three flags
                // below, which keep their previous values.
                if (ParserJsonUtils.hasAndNotNull(data, "isDirectLogin")){
                    EyuHeader.isDirectLogin = data.getInt("isDirectLogin") == 1;
                }else {
                    EyuHeader.isDirectLogin = false;
                }

                // The local setting is checked after the server value so it wins: if it returns
                // true, direct login stays off whatever the server sent.
                if (CoreUtil.getIsLocalDirectLogin(activity)) {
                    EyuHeader.isDirectLogin = false;
                }
                if (ParserJsonUtils.hasAndNotNull(data, "LoginBindStatus")){
                    EyuHeader.LoginBindStatus = data.getInt("LoginBindStatus") == 1;
                }
                if (ParserJsonUtils.hasAndNotNull(data, "isForceRealName")){
                    EyuHeader.isForceRealName = data.getInt("isForceRealName") == 1;
                }
                if (ParserJsonUtils.hasAndNotNull(data, "indulgeStatus")){
                    EyuHeader.indulgeStatus = data.getInt("indulgeStatus") == 1;
                }
                if (ParserJsonUtils.hasAndNotNull(data, "sharing_checklist")) {
                    NetWorkConst.KShareURL = data.getString("sharing_checklist");
                }
                if (ParserJsonUtils.hasAndNotNull(data, "after_login_notice")) {
                    String dialogConfig = data.getString("after_login_notice");
                    // Both an empty string and the literal "[]" clear dialogConfig, as does a
                    // missing key.
                    if ( ("[]".equals(dialogConfig)) || (TextUtils.isEmpty(dialogConfig))) {
                        SdkController.getInstance().dialogConfig = "";
                    } else {
                        SdkController.getInstance().dialogConfig = dialogConfig;
                    }
                } else {
                    SdkController.getInstance().dialogConfig = "";
                }
                String realNameReward = "";
                if (ParserJsonUtils.hasAndNotNull(data, "realNameReward")){
                    realNameReward = data.getString("realNameReward");
                }
                // Written even when the key is absent, so a reply without realNameReward
                // overwrites any earlier value with an empty string.
                SPUtils.getInstance().put(NetWorkConst.KEY_REALNAME_REWARD,realNameReward);
            } catch (Exception e) {
                // Any exception stops the rest of this block, leaving later fields at their
                // previous values.
                e.printStackTrace();
            }

            // Protocol and privacy URLs each sit in their own try, so a missing key leaves that
            // URL unchanged without affecting the other.
            try {
                NetWorkConst.KProtocolURL = data.getString("protocol");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                NetWorkConst.KPrivacyURL = data.getString("privacy");
            } catch (Exception e) {
                e.printStackTrace();
            }


            callback.EyuApiSuccessCallBack(response);
            // The flag is raised after the callback returns, so code running inside the success
            // callback still sees isInitStatus as it was before.
            EyuHeader.isInitStatus = true;
        } else {
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        EyuTool.hideLoading(activity);
        JSONObject response = new JSONObject();
        // Retries share the counter NetworkApi.initRetriesLeft[0], which this handler decrements but
        // never resets. For example, starting at 3 gives retries at 2, 1 and 0, and the fourth
        // failure calls the fail callback.
        if (retryOnFailure) {
            NetworkApi.initRetriesLeft[0] -= 1;
            if (NetworkApi.initRetriesLeft[0] >= 0) {
                Log.i(NetWorkConst.EYUTAG, "SolmeTor_INIT" + "断网重连还剩"+NetworkApi.initRetriesLeft[0]+"次");
                // Re-sends the init request with the same callback and retry flag; the counter
                // decremented above is what eventually stops the chain.
                NetworkApi.networkWithInit(activity, callback, retryOnFailure);
            } else {
                try {
                    response.put("result", 11028);
                    response.put("msg", "网络连接错误 ");
                    response.put("error", error_msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Error error = new Error(response.toString());
                callback.EyuApiFailCallBack(error);
            }
        } else {
            // Without retries, a single failure goes straight to the fail callback with result
            // 11028.
            try {
                response.put("result", 11028);
                response.put("msg", "网络连接错误 ");
                response.put("error", error_msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }
    }
}
