/*
 * Handles the account login response for an AccountLoginFragment. Both outcomes first re-enable
 * the login button that LoginClickListener disabled before the request. On failure, the error
 * message is parsed as JSON and its msg is shown in a toast. On success, the uid, login token and
 * last login channel are read and saved, with the entered username and password, in SPUtils and
 * EyuUserManager. The screen is then closed and the full response is sent to SdkController as
 * event 17002.
 */
package com.solmetor.eyudomesticsdk.login;

import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.util.EyuUserManager;
import com.solmetor.eyudomesticsdk.playtime.SdkController;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCallback implements EyuApiCallback {
    public final AccountLoginFragment fragment;

    public LoginCallback(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        AccountLoginFragment.getLoginButton(fragment).setEnabled(true);
        Log.e(NetWorkConst.EYUTAG, error.toString());
        try {
            // The error message must be a JSON object string with a msg key; otherwise only the
            // stack trace is printed and no toast appears.
            JSONObject data = new JSONObject(error.getMessage());
            String msg = data.getString("msg");
            EyuTool.toast(fragment.getActivity(), msg, false);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject data) {
        AccountLoginFragment.getLoginButton(fragment).setEnabled(true);
        // Expects {"data":{"loginToken":…,"user":{"uid":…,"lastLoginChannel":…}}}; all three reads
        // come before any put, so a missing key skips all saving.
        try {
            JSONObject loginData = data.getJSONObject("data");
            JSONObject user = loginData.getJSONObject("user");
            String loginToken = loginData.getString("loginToken");
            String uid = user.getString("uid");
            String lastLoginChannel = user.getString("lastLoginChannel");
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
            SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, AccountLoginFragment.getUsername(fragment));
            SPUtils.getInstance().put(NetWorkConst.kEYU_PASSWORD, AccountLoginFragment.getPassword(fragment));
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, loginToken);
            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, lastLoginChannel);
            EyuUserManager.getInstance().saveUser(uid,AccountLoginFragment.getUsername(fragment),loginToken,AccountLoginFragment.getPassword(fragment),lastLoginChannel);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }
        // These run outside the try, so the screen still closes and 17002 is still sent with the
        // raw response even when parsing failed.
        AccountLoginFragment.invokeFinishActivityOnClose(fragment);
        SdkController.getInstance().send(17002, data);
    }
}
