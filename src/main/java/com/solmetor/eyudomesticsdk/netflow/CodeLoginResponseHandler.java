/*
 * Processes a login reply. On result 1 it reads uid, login channel and login token from data.user
 * and data, and saves them with the account passed in to SPUtils preferences and EyuUserManager.
 * It also hands the uid to AdsManager, reports a registration event when is_login is not 1, then
 * passes the response to the success callback. Any other result, or a transport failure, goes to
 * the fail callback as an Error carrying JSON text, and transport failures use result 11028.
 */
package com.solmetor.eyudomesticsdk.netflow;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuReportEventName;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.core.base.util.EyuUserManager;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CodeLoginResponseHandler extends JsonResponseHandler {
    public final EyuApiCallback callback;
    public final String loginType;
    public final String account;
    public final Activity activity;

    public CodeLoginResponseHandler(EyuApiCallback callback, String loginType, String account, Activity activity) {
        this.callback = callback;
        this.loginType = loginType;
        this.account = account;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("networkWithregLoginByCode result " + response.optInt("result"));
        int result = 0;
        try {
            result = response.getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
            EyuLog.e("networkWithregLoginByCode " + e.getMessage());
        }

        if (result == 1) {
            try {
                JSONObject data = response.getJSONObject("data");
                JSONObject user = data.getJSONObject("user");
                int is_login = user.getInt("is_login");
                String uid = user.getString("uid");
                // The uid reaches AdsManager before the later fields are read, so it is set even
                // if lastLoginChannel or loginToken is missing.
                AdsManager.setUserUniqueID(uid);
                String lastLoginChannel = user.getString("lastLoginChannel");
                // When loginType is "2" the channel is forced to MOBI and written back into the
                // user object, so both the stored preference and the response given to the success
                // callback show MOBI.
                if ("2".equals(loginType)) {
                    lastLoginChannel = "MOBI";
                    user.put("lastLoginChannel", lastLoginChannel);
                }
                String loginToken = data.getString("loginToken");

                SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID,uid);
                SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, account );
                // The password preference is overwritten with an empty string, so no earlier saved
                // password survives this login.
                SPUtils.getInstance().put(NetWorkConst.kEYU_PASSWORD, "" );
                SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN,loginToken);
                SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE,lastLoginChannel);

                // is_login 1 only logs; any other value logs a registration and reports
                // EYU_COMPLETE_REGISTRATION with the uid under regist_user.
                if (is_login == 1) {
                    Log.i(NetWorkConst.EYUTAG, "login");
                } else {
                    Log.i(NetWorkConst.EYUTAG, "regist");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("regist_user", uid);
                    EyuTool.reportRegister(activity, EyuReportEventName.EYU_COMPLETE_REGISTRATION, map);
                }
                // saveUser runs only on API level 19 (KITKAT) and above; older devices keep just
                // the SPUtils entries.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    EyuUserManager.getInstance().saveUser(uid, account, loginToken,"",lastLoginChannel);
                }

            } catch (Exception e) {
                // A parse error skips the steps after the failing line and is only printed, so the
                // success callback below still receives the response.
                e.printStackTrace();
            }

            callback.EyuApiSuccessCallBack(response);
        } else {
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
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
