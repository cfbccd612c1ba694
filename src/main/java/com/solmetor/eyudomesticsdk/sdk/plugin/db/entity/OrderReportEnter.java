/*
 * Plain holder for one report_order row, filled from a cursor by OrderReportTable. Its count field
 * is the row's error count, and toString prints every field.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.db.entity;

public class OrderReportEnter {
    public String sdkOrderId;
    public String uid;
    public int count;
    public String itemId;
    public String canTime;
    public int amount;

    @Override
    public String toString() {
        return "OrderReportEnter{" +
                "sdkOrderId='" + sdkOrderId + '\'' +
                ", uid='" + uid + '\'' +
                ", count=" + count +
                ", itemId=" + itemId +
                ", canTime='" + canTime + '\'' +
                ", amount=" + amount +
                '}';
    }
}
