/*
 * Holds user and role data that Gson maps between JSON and Java, with @SerializedName binding each
 * field to a JSON key of a different name. Defaults fill keys missing from the JSON: server id and
 * VIP level start at "0", the id, name and level strings start empty, and money, balance and both
 * time fields start null.
 */
package com.solmetor.eyudomesticsdk.sdk.out.bean;

import com.google.gson.annotations.SerializedName;

public class EyuRhUserBean {
    /**
     * Gson uses this no-arg constructor, so the field initializers run and missing keys keep their
     * defaults.
     */
    public EyuRhUserBean(){}
    /**
     * 包红用户id,id串
     */
    @SerializedName("userID")
    public String user_id = "";


    /**
     * 服务器id  默认0 服务器名称为分区信息 如果区分就填写
     */
    @SerializedName("serverID")
      public  String server_id="0";
    @SerializedName("serverName")
    public  String server_name="";

    /**
     * 角色id
     */
    @SerializedName("roleID")
    public String role_id="";
    /**
     * 角色名字
     */
    @SerializedName("nickName")
    public String role_name="";
    /**
     * 等级
     */
    @SerializedName("roleLv")
    public String role_level="";
    /**
     * vip等级
     */
    @SerializedName("vipLv")
    public String vip_level="0";
    /**
     * 人民币累计额度 单位元
     */
    @SerializedName("money")
    public String money;
    /**
     * 余额 元宝等
     */
    @SerializedName("balance")
    public String balance ;
    /**
     * 角色创建时间
     */
    @SerializedName("roleTime")
    public String create_time;
    /**
     * 角色更新时间
     */
    @SerializedName("levelTime")
    public String update_time;

    /**
     * Null fields print as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "EyuRhUserBean{" +
                "user_id='" + user_id + '\'' +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", role_level='" + role_level + '\'' +
                ", vip_level='" + vip_level + '\'' +
                ", money='" + money + '\'' +
                ", balance='" + balance + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                '}';
    }
}
