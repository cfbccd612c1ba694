/*
 * Payment init request. After the base chain, create copies user, role and server ids into user,
 * and order id, remark and item id into data, all read from static EyuPayModel fields.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.content.Context;

import com.solmetor.eyudomesticsdk.entities.EyuPayModel;
import com.google.gson.annotations.SerializedName;

public class RhPayInitBean extends EyuBaseUserRequest {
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
     * "cp_ext":"remark",
     * "item_id":"产品编号"
     * }
     * }
     */

    @SerializedName("data")
    public RhPayInitDataBean data;

    @Override
    public RhPayInitBean create(Context context) {
        // Must run first, since it creates user; without it the assignments below would hit a null
        // user. role_name, role_level and server_name stay null.
        super.create(context);
        user.user_id = EyuPayModel.uid;
        user.role_id = EyuPayModel.roleId;
        user.server_id = EyuPayModel.serverId;
        data = new RhPayInitDataBean();
        data.cp_ext = EyuPayModel.remark;
        data.cp_order_id = EyuPayModel.cpOrderId;
        data.item_id = EyuPayModel.itemId;
        return this;
    }
}
