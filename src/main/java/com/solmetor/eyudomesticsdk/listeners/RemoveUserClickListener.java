package com.solmetor.eyudomesticsdk.listeners;

import android.os.Build;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import com.solmetor.eyudomesticsdk.core.base.bean.UserLocal;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoveUserClickListener implements View.OnClickListener {
    private final UserListAdapter adapter;
    private final int position;

    /**
     * position is captured when the row is bound. It is the index into the adapter's (filtered)
     * list; the stored array entry is found by the removed user's account.
     */
    public RemoveUserClickListener(UserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        UserLocal user = (UserLocal) UserListAdapter.getUsers(this.adapter).remove(this.position);
        JSONArray array = EyuTool.getUserinfoInSP();
        // JSONArray.remove is only available from API 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null && item.optString("account").equals(user.account)) {
                    array.remove(i);
                    break;
                }
            }
        }
        // The whole array is serialized and written back, replacing the stored string.
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_INFOMATION_ARRAY, array.toString());
        this.adapter.notifyDataSetChanged();
    }
}
