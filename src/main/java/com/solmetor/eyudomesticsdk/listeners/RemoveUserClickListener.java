package com.solmetor.eyudomesticsdk.listeners;

import android.os.Build;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import org.json.JSONArray;

public class RemoveUserClickListener implements View.OnClickListener {
    private final UserListAdapter adapter;
    private final int position;

    /**
     * position is captured when the row is bound. It is used as the index into both the adapter
     * list and the stored array.
     */
    public RemoveUserClickListener(UserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        UserListAdapter.getUsers(this.adapter).remove(this.position);
        JSONArray array = EyuTool.getUserinfoInSP();
        // JSONArray.remove is only available from API 19
        if (Build.VERSION.SDK_INT >= 19) {
            array.remove(this.position);
        }
        // The whole array is serialized and written back, replacing the stored string.
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_INFOMATION_ARRAY, array.toString());
        this.adapter.notifyDataSetChanged();
    }
}
