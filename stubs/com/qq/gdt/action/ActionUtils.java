// Stand-in for the Tencent GDT SDK's ActionUtils (not served): logs each call into GDTAction.calls.
package com.qq.gdt.action;

public class ActionUtils {
    public static void onPurchase(String contentType, String contentName, String contentId, int num,
                                  String paymentChannel, String currency, int value, boolean isSuccess) {
        GDTAction.keep("onPurchase " + contentType + " " + contentName + " " + contentId + " " + num
                + " " + paymentChannel + " " + currency + " " + value + " " + isSuccess);
    }

    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.keep("onRegister " + method + " " + isSuccess);
    }
}
