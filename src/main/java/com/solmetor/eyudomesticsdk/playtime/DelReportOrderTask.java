/*
 * Runnable that removes a pending order from two places: SdkController's in-memory params and the
 * SQLite store.
 */
package com.solmetor.eyudomesticsdk.playtime;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.db.SqlLiteManager;

/**
 * 这里删除提单
 */
public final class DelReportOrderTask implements Runnable {
    //订单id
    public final String orderId;


    public DelReportOrderTask(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void run() {
        Log.i(NetWorkConst.EYUTAG,"delReportOrder " + orderId);
        // Both removals use the same order id, and the in-memory entry goes first.
        SdkController.getInstance().params.remove(orderId);
        SqlLiteManager.getSqlManager(Utils.getApp()).deleteReportOrder(orderId);
    }
}
