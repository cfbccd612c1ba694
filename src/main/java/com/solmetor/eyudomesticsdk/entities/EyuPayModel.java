/*
 * Holds one pay order's fields in static slots, so every instance and the class itself share a
 * single set of values, which setPayModelWithMap fills from a string map by key name.
 */
package com.solmetor.eyudomesticsdk.entities;

import java.util.HashMap;

public class EyuPayModel {
    public static String cpOrderId; //cp自定义订单号
    public static String roleId;   //游戏角色id
    public static String serverId; //游戏服务器id
    public static String itemName; //充值商品名称
    public static String payWay;   //支付方式
    public static String uid;      //eyu平台用户id
    public static String itemId;   //充值商品id
    public static String amount;   //充值金额
    public static String remark;   //备注

    /**
     * Returns a new instance, but because every field is static it reads the same values as any
     * other instance.
     */
    public EyuPayModel getPayModel(){
        return new EyuPayModel();
    }

    /**
     * A key missing from the map sets its field to null, since HashMap.get returns null for it.
     */
    public void setPayModelWithMap(HashMap<String,String> map){
        EyuPayModel.cpOrderId = map.get("cpOrderId");
        EyuPayModel.roleId = map.get("roleId");
        EyuPayModel.payWay = map.get("payWay");
        EyuPayModel.itemId = map.get("itemId");
        EyuPayModel.itemName = map.get("itemName");
        EyuPayModel.serverId = map.get("serverId");
        EyuPayModel.uid = map.get("uid");
        EyuPayModel.remark = map.get("remark");


    }

}
