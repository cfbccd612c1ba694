/*
 * Parses purchase details from a JSON string into item id, item name and local money.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class EyuPurchaseInfo implements EyuBeanType {
    @SerializedName("item_id")
    public String itemId;         //产品id
    @SerializedName("item_name")
    public String itemName;       //产品名称
    @SerializedName("local_money")
    public double money;          //价格



    /**
     * Returns null for null or empty input and for JSON that Gson cannot parse. Otherwise it
     * returns the parsed object, whose absent fields keep their defaults (null, or 0.0 for money).
     */
    public static EyuPurchaseInfo getObj(String configString) {
        EyuPurchaseInfo purchaseInfo = null;
        if (!TextUtils.isEmpty(configString)) {
            try {
                return new Gson().fromJson(configString, EyuPurchaseInfo.class);
            } catch (Exception e) {
            }
        }
        return purchaseInfo;
    }

    @Override
    public String toString() {
        // Quotes money even though it is a double, e.g. money='6.0'.
        return "EyuPurchaseInfo{" +
                "itemId='" + itemId + '\'' +
                ", itemName='" + itemName + '\'' +
                ", money='" + money + '\'' +
                '}';
    }
}
