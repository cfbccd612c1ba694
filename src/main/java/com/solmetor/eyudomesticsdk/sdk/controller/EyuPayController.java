/*
 * Confirms payments with the server through NetworkApi.networkWithCheckOrderStatus. Once an order
 * is confirmed, reportPaid reports the purchase and removes its pending record. checkOrder goes
 * through the saved pending orders on the SdkController executor, using SdkController.params as an
 * in-flight set keyed by sdkOrderId. check retries a failed query on the main-thread handler and
 * is the shared path for loopCheck and both app-pay entries.
 */
package com.solmetor.eyudomesticsdk.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.util.EyuErrorUtil;
import com.solmetor.eyudomesticsdk.core.base.util.VeDateUtil;
import com.solmetor.eyudomesticsdk.netflow.NetworkApi;
import com.solmetor.eyudomesticsdk.playtime.ReportOrderUtils;
import com.solmetor.eyudomesticsdk.playtime.SdkController;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.solmetor.eyudomesticsdk.sdk.plugin.db.SqlLiteManager;
import com.solmetor.eyudomesticsdk.sdk.plugin.db.entity.OrderReportEnter;
import com.solmetor.stubbilling.AppBilling;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 订单查询：未完成提单的补查（checkOrder）、网页支付后的轮询（loopCheck）、APP 支付（handleliApay / handleWctpay）。
 * 服务器确认已支付的订单上报广告购买并删除提单。
 */
public class EyuPayController {
    // 轮询次数和间隔
    public static final int LOOP_TIMES = 3;
    /**
     * With LOOP_TIMES 3 and LOOP_DELAY 3000 ms, an unpaid order is queried at about 0 s, 3 s and 6
     * s after the first call, plus each request's own time.
     */
    public static final long LOOP_DELAY = 3000;

    /**
     * Retries are posted to the main looper, so every later check starts from the main thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 补查本地保存的未完成订单（只在需要提单的渠道）：已支付上报并删除，否则错误次数加一，两次后丢弃
     */
    public static void checkOrder(final Context context) {
        // Returns at once for a null context, or when ReportOrderUtils says this channel does not
        // report orders.
        if (context == null || !ReportOrderUtils.isReportOrder()) {
            return;
        }
        SdkController.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The database read runs on the SdkController executor, not on the caller's
                // thread.
                ArrayList<OrderReportEnter> list = SqlLiteManager.getSqlManager(Utils.getApp()).getReportOrderList();
                if (list == null) {
                    return;
                }
                Log.i(NetWorkConst.EYUTAG, "checkOrder size " + list.size());
                for (final OrderReportEnter order : list) {
                    // 正在查询的订单不重复查
                    if (TextUtils.isEmpty(order.uid) || SdkController.getInstance().params.containsKey(order.sdkOrderId)) {
                        continue;
                    }
                    // The entry is removed only on the failure path below. After a success it
                    // stays in params, so later passes in this process skip that order.
                    SdkController.getInstance().params.put(order.sdkOrderId, order.uid);
                    NetworkApi.networkWithCheckOrderStatus(context, order.sdkOrderId, order.uid, new EyuApiCallback() {
                        @Override
                        public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                            // Success reports the itemId and amount stored with the order, whereas
                            // check prefers the server's data.
                            reportPaid(order.sdkOrderId, order.itemId, order.amount);
                        }

                        @Override
                        public void EyuApiFailCallBack(Error error) {
                            Log.i(NetWorkConst.EYUTAG, "checkOrder unpaid " + order.sdkOrderId + " " + error.getMessage());
                            SdkController.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    SdkController.getInstance().params.remove(order.sdkOrderId);
                                    SqlLiteManager manager = SqlLiteManager.getSqlManager(Utils.getApp());
                                    // The count written is the count read in this pass plus one,
                                    // so 1 becomes 2, and clear2TryOrder then prunes by that
                                    // count.
                                    manager.updateReportOrder(order.sdkOrderId, order.count + 1, VeDateUtil.getSqlTime());
                                    manager.clear2TryOrder();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * 网页支付结束后轮询订单状态
     */
    public static void loopCheck(Activity activity, String orderId) {
        // Uses an empty itemId, zero money and no callback. A confirmed order is therefore
        // reported with the server's item_id and money, and a final failure reaches no one.
        check(activity.getApplicationContext(), orderId, "", 0, null, LOOP_TIMES);
    }

    /**
     * 支付宝 APP 支付：订单交给支付 APP，支付后向服务器确认
     */
    public static void handleliApay(Activity activity, EyuApiCallback callback, String content, String orderId, String itemId, int money) {
        // AppBilling.pay reports whether the payment went through, and that result decides between
        // cancel and server confirmation.
        boolean paid = AppBilling.pay(activity, "al_app_pay", orderId, content);
        afterAppPay(activity, callback, paid, orderId, itemId, money);
    }

    /**
     * 微信 APP 支付
     */
    public static void handleWctpay(Activity activity, EyuApiCallback callback, String contentJson, String appid, String orderId, String itemId, int money) {
        // The appid is only logged; it is not passed to AppBilling.
        Log.i(NetWorkConst.EYUTAG, "wx appid " + appid);
        boolean paid = AppBilling.pay(activity, "wx_app_pay", orderId, contentJson);
        afterAppPay(activity, callback, paid, orderId, itemId, money);
    }

    public static void afterAppPay(Activity activity, EyuApiCallback callback, boolean paid, String orderId, String itemId, int money) {
        if (!paid) {
            // A payment that did not go through fails the callback with code 11042 without asking
            // the server.
            callback.EyuApiFailCallBack(EyuErrorUtil.eyubuildError(11042, "支付取消", 11042, "支付取消"));
            return;
        }
        // The caller's callback sees success only after the server confirms, or the last failure
        // after LOOP_TIMES tries.
        check(activity.getApplicationContext(), orderId, itemId, money, callback, LOOP_TIMES);
    }

    /**
     * 查询订单，未支付时隔 LOOP_DELAY 再查，最多 times 次；最后一次的失败交给回调
     */
    public static void check(final Context context, final String orderId, final String itemId, final int money,
                             final EyuApiCallback callback, final int times) {
        // The user sent is EyuTool.getUserLoginName() at call time, not a uid stored with the
        // order.
        NetworkApi.networkWithCheckOrderStatus(context, orderId, EyuTool.getUserLoginName(), new EyuApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                // Server data wins over the passed values: a reply with money 600 overrides the
                // money 0 that loopCheck passes. Without data, the passed itemId and money are
                // used.
                String item = data != null ? data.optString("item_id", itemId) : itemId;
                int amount = data != null ? data.optInt("money", money) : money;
                reportPaid(orderId, item, amount);
                if (callback != null) {
                    callback.EyuApiSuccessCallBack(jsonObject);
                }
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                // times counts the tries left. A failure with 3 schedules 2, then 1, and the
                // failure at 1 goes to the callback; a value of 1 or less reports on the first
                // failure.
                if (times > 1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            check(context, orderId, itemId, money, callback, times - 1);
                        }
                    }, LOOP_DELAY);
                } else if (callback != null) {
                    callback.EyuApiFailCallBack(error);
                }
            }
        });
    }

    /**
     * 已支付：上报广告购买，删除提单
     */
    public static void reportPaid(String orderId, String itemId, int money) {
        Log.i(NetWorkConst.EYUTAG, "order paid " + orderId);
        // Reported with quantity 1, currency CNY and the given money; the pending record for
        // orderId is then removed.
        AdsManager.purchase("item", orderId, itemId, 1, "sdk", "CNY", true, money);
        ReportOrderUtils.delReportOrder(orderId);
    }
}
