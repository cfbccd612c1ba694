/*
 * Handles the account login response in the same way as LoginCallback, with two differences. The
 * uid is bound to AdsManager before anything is saved, and the screen closes through
 * invokeFinishActivity. Both outcomes re-enable the login button. Failure shows the msg from the
 * JSON error in a toast. Success saves the uid, token, channel, username and password, then sends
 * the full response to SdkController as event 17002.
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
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCallbackWithAds implements EyuApiCallback {

    public final AccountLoginFragment fragment;

    public LoginCallbackWithAds(AccountLoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        AccountLoginFragment.getLoginButton(fragment).setEnabled(true);
        Log.e(NetWorkConst.EYUTAG, error.toString());
        try {
            // If the message is not a JSON object with a msg key, only the stack trace is printed
            // and no toast appears.
            JSONObject data = new JSONObject(error.getMessage());
            String msg = data.getString("msg");
            EyuTool.toast(fragment.getActivity(), msg, false);
        }catch (JSONException ee){
            ee.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject data) {
        AccountLoginFragment.getLoginButton(fragment).setEnabled(true);
        try {
            JSONObject loginData = data.getJSONObject("data");
            JSONObject user = loginData.getJSONObject("user");
            String uid = user.getString("uid");

            //广告绑定用户ID
            AdsManager.setUserUniqueID(uid);

            String lastLoginChannel = user.getString("lastLoginChannel");
            String loginToken = loginData.getString("loginToken");
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
            SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, AccountLoginFragment.getUsername(fragment));
            SPUtils.getInstance().put(NetWorkConst.kEYU_PASSWORD, AccountLoginFragment.getPassword(fragment));
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, loginToken);
            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, lastLoginChannel);
            EyuUserManager.getInstance().saveUser(uid,AccountLoginFragment.getUsername(fragment),loginToken,AccountLoginFragment.getPassword(fragment),lastLoginChannel);
        }catch (JSONException ee){
            ee.printStackTrace();
        }
        // Outside the try, so the screen closes and 17002 is sent even when parsing failed
        // partway.
        AccountLoginFragment.invokeFinishActivity(fragment);
        SdkController.getInstance().send(17002, data);
    }

}
