/*
 * Data section of the payment init request: CP order id, CP extra (filled from the pay remark) and
 * item id.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

public class RhPayInitDataBean implements EyuBeanType {

    /**
     * "cp_order_id":"cpOrderId",
     * "cp_ext":"remark",
     * "item_id":"产品编号"
     */

    @SerializedName("cp_order_id")
    public String cp_order_id;
    @SerializedName("cp_ext")
    public String cp_ext;
    @SerializedName("item_id")
    public String item_id;


}
