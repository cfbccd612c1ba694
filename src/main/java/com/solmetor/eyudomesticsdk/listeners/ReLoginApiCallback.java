/*
 * Handles the result of the re-login request for EyuReLoginActivity. On failure it either reports
 * to the activity's loginCallback or reopens the account login screen. On success it extracts the
 * uid, token and login channel from the response and stores them in AdsManager, SPUtils and
 * EyuUserManager. It then closes the activity and forwards the raw response to SdkController.
 */
package com.solmetor.eyudomesticsdk.listeners;

import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.activity.EyuAccountLoginActivity;
import com.solmetor.eyudomesticsdk.activity.EyuReLoginActivity;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.util.EyuUserManager;
import com.solmetor.eyudomesticsdk.playtime.SdkController;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ReLoginApiCallback implements EyuApiCallback {
    private final EyuReLoginActivity activity;

    public ReLoginApiCallback(EyuReLoginActivity activity) {
        this.activity = activity;
    }

    public void EyuApiFailCallBack(Error error) {
        Log.e(NetWorkConst.EYUTAG, error.toString());
        // A caller-supplied callback takes precedence over opening the login screen, and the
        // return stops the two paths from both running.
        if (this.activity.loginCallback != null) {
            this.activity.loginCallback.EyuBoolFailCallBack(true);
            this.activity.finish();
            return;
        }
        Intent intent = new Intent(this.activity, EyuAccountLoginActivity.class);
        // This calls a startActivity overload that takes a String argument ("back"), not the
        // platform Bundle overload.
        this.activity.startActivity(intent, "back");
        this.activity.finish();
    }

    public void EyuApiSuccessCallBack(JSONObject data) {
        Log.e(NetWorkConst.EYUTAG, data.toString());
        try {
            // Expected shape is {data:{loginToken, user:{uid, lastLoginChannel}}}. A missing key
            // throws JSONException, and steps already done stay applied: for example, a missing
            // loginToken still leaves the uid set on AdsManager but not in SPUtils.
            JSONObject dataRoot = data.getJSONObject("data");
            JSONObject user = dataRoot.getJSONObject("user");
            String uid = user.getString("uid");
            AdsManager.setUserUniqueID(uid);
            String loginType = user.getString("lastLoginChannel");
            String loginToken = dataRoot.getString("loginToken");
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
            // Account and password are not in the response, so they are read back from earlier
            // stored values to give saveUser a full record.
            String account = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
            String password = SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD);
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, loginToken);
            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, loginType);
            EyuUserManager.getInstance().saveUser(uid, account, loginToken, password, loginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even when parsing failed, so the screen closes and SdkController receives the
        // unparsed response either way.
        this.activity.finish();
        SdkController.getInstance().send(17002, data);
    }
}
