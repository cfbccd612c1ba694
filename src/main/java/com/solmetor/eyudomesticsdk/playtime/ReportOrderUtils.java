/*
 * Entry points for pending-order tracking. Each call queues an add or delete task on
 * SdkController, but only when EyuHeader.ReportPlatform equals "tencent_int". Otherwise the call
 * does nothing.
 */
package com.solmetor.eyudomesticsdk.playtime;

import com.solmetor.eyudomesticsdk.EyuHeader;

public class ReportOrderUtils {

    /**
     * 添加提单
     */
    public static void addReportOrder(String orderId,int amount){
        if (isReportOrder()) {
            SdkController.getInstance().submit(new AddReportOrderTask(orderId, amount));
        }
    }

    /**
     * 删除提单
     */
    public static void delReportOrder(String orderId) {
        if (isReportOrder()) {
            SdkController.getInstance().submit(new DelReportOrderTask(orderId));
        }
    }

    /**
     * 判断是否需要提单
     */
    public static boolean isReportOrder() {
        // Calling equals on the literal means a null ReportPlatform just yields false.
        if ("tencent_int".equals(EyuHeader.ReportPlatform)) {
            return true;
        }
        return false;
    }

}
