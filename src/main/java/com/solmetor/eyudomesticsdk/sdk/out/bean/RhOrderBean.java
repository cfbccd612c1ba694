/*
 * Holds an order that Gson maps from JSON keys of the same names: order id, notify address, goods
 * id, pass-through data and a price in fen as an int. Only price has a default, 0, and the strings
 * stay null when their keys are absent.
 */
package com.solmetor.eyudomesticsdk.sdk.out.bean;

import com.google.gson.annotations.SerializedName;

public class RhOrderBean {
     public RhOrderBean(){}
    /**
     * 包红传过来的订单id
     */
    @SerializedName("gameOrderId")
    public String gameOrderId;

    /**
     * 支付回调地址
     */
    @SerializedName("notifyUrl")
    public String notifyUrl;
    /**
     * 商品价格 （单位：分）
     */
    @SerializedName("price")
    public int price=0;
    /**
     * 商品ID
     */
    @SerializedName("goodsId")
    public String goodsId;
    /**
     * 下单时透传参数
     */
    @SerializedName("reserved")
    public String reserved;

    /**
     * Price prints unquoted as a number.
     */
    @Override
    public String toString() {
        return "RhOrderBean{" +
                "gameOrderId='" + gameOrderId + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", price=" + price +
                ", goodsId='" + goodsId + '\'' +
                ", reserved='" + reserved + '\'' +
                '}';
    }

}
