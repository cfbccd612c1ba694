/*
 * Keeps the list of locally known accounts in preferences as Gson JSON, read fresh on every call
 * and written back whole. saveUser puts an account at the front of the list, and saveUserInfo
 * patches the token and last login channel from a server reply. Each method loads, changes and
 * saves the full list.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.solmetor.eyudomesticsdk.core.base.bean.UserLocal;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地账号列表: a JSON array of UserLocal under kEYU_USER_INFOMATION_ARRAY, newest first, one
 * entry per account.
 */
public class EyuUserManager {
    private static final EyuUserManager instance = new EyuUserManager();

    public static EyuUserManager getInstance() {
        return instance;
    }

    public void saveUser(String uid, String account, String token, String password, String lastLoginChannel) {
        List<UserLocal> users = getUserinfoInSP();
        UserLocal user = new UserLocal(uid, account, token, password, lastLoginChannel);
        // remove relies on UserLocal.equals: an entry equal to the new one is dropped before the
        // new one goes in at index 0, so logging in again moves that account to the front.
        users.remove(user);
        users.add(0, user);
        save(users);
    }

    /**
     * Takes a server reply carrying data.user (uid, lastLoginChannel) and data.loginToken, and
     * updates the stored entry of that uid.
     */
    public void saveUserInfo(JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        JSONObject user = data == null ? null : data.optJSONObject("user");
        // Without a non-null data.user.uid, the reply is ignored and nothing is written.
        if (user == null || !ParserJsonUtils.hasAndNotNull(user, "uid")) {
            return;
        }
        String uid = user.optString("uid");
        List<UserLocal> users = getUserinfoInSP();
        for (UserLocal local : users) {
            if (uid.equals(local.uid)) {
                if (ParserJsonUtils.hasAndNotNull(data, "loginToken")) {
                    local.token = data.optString("loginToken");
                    // The new token is also written to the single kEYU_USER_TOKEN key, outside the
                    // list.
                    SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, local.token);
                }
                if (ParserJsonUtils.hasAndNotNull(user, "lastLoginChannel")) {
                    local.lastLoginChannel = user.optString("lastLoginChannel");
                }
            }
        }
        // The list is saved even when no entry matched the uid, in which case it is unchanged.
        save(users);
    }

    public List<UserLocal> getUserinfoInSP() {
        String info = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_INFOMATION_ARRAY);
        List<UserLocal> users = null;
        try {
            users = EyuGsonUtil.getGson().fromJson(info, new TypeToken<ArrayList<UserLocal>>() {
            }.getType());
        } catch (Exception e) {
            EyuLog.e(e);
        }
        // A missing value or unparseable JSON (which is logged) yields a new empty list, never
        // null.
        return users == null ? new ArrayList<UserLocal>() : users;
    }

    private void save(List<UserLocal> users) {
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_INFOMATION_ARRAY, EyuGsonUtil.toJson(users));
    }
}
