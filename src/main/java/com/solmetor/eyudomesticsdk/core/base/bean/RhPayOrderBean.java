/*
 * Payment order request. Like the init request, it copies user, role and server ids from
 * EyuPayModel. Its data is a string map that also carries the pay method under pay_code.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.content.Context;

import com.solmetor.eyudomesticsdk.entities.EyuPayModel;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class RhPayOrderBean extends EyuBaseUserRequest {
    /**
     * {
     * "device":{},
     * "package":{},
     * "user":{
     * "user_id":"userId",
     * "role_id":"游戏内的角色编号",
     * "role_name":"角色名称",
     * "role_level":"角色等级",
     * "server_id":"游戏内的服务器编号",
     * "server_name":"服务器名称"
     * },
     * "data":{
     * "cp_order_id":"cpOrderId",
     * "pay_code":"payMethod",
     * "item_id":"产品编号",
     * "cp_ext":"remark"
     * }
     * }
     */

    @SerializedName("data")
    public HashMap<String, String> data = new HashMap<>();

    @Override
    public RhPayOrderBean create(Context context) {
        super.create(context);
        user.user_id = EyuPayModel.uid;
        user.role_id = EyuPayModel.roleId;
        user.server_id = EyuPayModel.serverId;
        // Values are read from EyuPayModel statics at call time, so that model must be filled
        // before create; a null value becomes a null map entry.
        data.put("cp_order_id", EyuPayModel.cpOrderId);
        data.put("pay_code", EyuPayModel.payWay);
        data.put("item_id", EyuPayModel.itemId);
        data.put("cp_ext", EyuPayModel.remark);
        return this;
    }
}
