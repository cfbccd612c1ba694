// Stand-in for the pay apps' SDKs (app pay by WeChat / Alipay, not served): a plain billing stand-in that answers unpaid unless a test's own call sets it paid.
package com.solmetor.stubbilling;

import android.app.Activity;
import android.util.Log;

public class AppBilling {
    /** the answer of the next pays; false (unpaid) unless a test sets it */
    private static volatile boolean paid = false;
    /** the last order handed over, "channel orderId", for a run to read */
    public static volatile String lastOrder;

    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** hands the order to the pay app; true when the app reports it paid */
    public static boolean pay(Activity activity, String channel, String orderId, String orderInfo) {
        lastOrder = channel + " " + orderId;
        Log.i("AppBilling", "pay " + channel + " " + orderId + " " + orderInfo + " -> " + (paid ? "paid" : "unpaid"));
        return paid;
    }
}
