/*
 * Runnable that records a pending order as a row in the local SQLite store. ReportOrderUtils
 * builds it and queues it through SdkController.getInstance().submit.
 */
package com.solmetor.eyudomesticsdk.playtime;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.solmetor.eyudomesticsdk.core.base.util.VeDateUtil;
import com.solmetor.eyudomesticsdk.entities.EyuPayModel;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.db.SqlLiteManager;

/**
 * 这里加入提单
 */
public final class AddReportOrderTask implements Runnable {
    //订单id
    public final String orderId;
    /**
     * Stored unchanged in the amount column of the order row.
     */
    public final int amount;

    public AddReportOrderTask(String orderId, int amount) {
        this.orderId = orderId;
        this.amount = amount;
    }

    @Override
    public void run() {
        Log.i(NetWorkConst.EYUTAG, "addReportOrder " + orderId);
        // EyuPayModel.itemId is read when the task runs, not when it is built, so a change to it
        // in between is what gets stored. The fourth argument is always 0, and the timestamp comes
        // from VeDateUtil.getSqlTime().
        SqlLiteManager.getSqlManager(Utils.getApp())
            .addReportOrder(orderId, amount, EyuPayModel.itemId,
                0,
                VeDateUtil.getSqlTime());
    }
}
