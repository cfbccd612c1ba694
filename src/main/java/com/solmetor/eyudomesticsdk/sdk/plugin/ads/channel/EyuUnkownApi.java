package com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.IBaseAds;

import org.json.JSONObject;

/**
 * 无需上报
 */
public class EyuUnkownApi implements IBaseAds {
    @Override
    public void applicationInit(Application application) {
    }

    @Override
    public void init(Context applicationContext) {
        // Every method in this class only logs and names EyuHeader.ReportPlatform. Nothing is
        // reported and all arguments are ignored, so calls cannot fail on SDK classes.
        Log.i(NetWorkConst.EYUTAG, "✅====" + EyuHeader.ReportPlatform + " init" + " 无需上报");
    }

    @Override
    public void onLaunchApp() {
        Log.i(NetWorkConst.EYUTAG, "✅====" + EyuHeader.ReportPlatform + " onLaunchApp" + " 无需上报");
    }

    @Override
    public void onExitApp() {
        Log.i(NetWorkConst.EYUTAG, "✅====" + EyuHeader.ReportPlatform + " onExitApp" + " 无需上报");
    }

    /**
     * 上报系统内部事件
     * 内部事件表
     *
     * @param applicationContext
     * @param eventName          事件名称
     * @param object             事件上报数据
     */
    @Override
    public void customEvent(Context applicationContext, String eventName, JSONObject object) {
        Log.i(NetWorkConst.EYUTAG, "✅====" + EyuHeader.ReportPlatform + " customEvent" + " 无需上报");
    }

    /**
     * 注册点上报
     *
     * @param type    注册渠道
     * @param success 是否注册成功
     */
    @Override
    public void register(String type, boolean success) {
        Log.i(NetWorkConst.EYUTAG, "✅====" + EyuHeader.ReportPlatform + " register" + " 无需上报");
    }

    /**
     * 支付上报
     *
     * @param transaction_id 订单• 标号
     * @param product_id     商品 ID
     * @param product_name   商品名称
     * @param quantity       商品数量
     * @param currency       货币类型
     * @param payment_type   支付渠道
     * @param success        是否支付成功
     * @param total_fee      商品总价(• 币种为CNY时 ， 金额单位分 ；
     *                       币种为 USD 地区时， 金额带两位小数，如 100.00)
     */
    @Override
    public void purchase(String transaction_id, String product_id, String product_name, int quantity, String currency, String payment_type, boolean success, double total_fee) {
        // The purchase details, including transaction_id and total_fee, are dropped. Only the
        // method name is logged.
        Log.i(NetWorkConst.EYUTAG, "✅====" + EyuHeader.ReportPlatform + " purchase" + " 无需上报");
    }

    @Override
    public void setUserUniqueID(String uid) {
        Log.i(NetWorkConst.EYUTAG, "✅====" + EyuHeader.ReportPlatform + " setUserUniqueID" + " 无需上报");
    }
}
