/*
 * Forwards launch, registration and payment reports from the IBaseAds interface to the TurboAgent
 * library. init reads three string resources and builds a TurboConfig whose OAID proxy returns the
 * shared EyuHeader.oaid. It then initialises TurboAgent and always ends by calling onLaunchApp.
 * register and purchase report only on success, setUserUniqueID only logs, and the remaining hooks
 * do nothing. Every library call catches both Exception and NoClassDefFoundError and only logs
 * them, so a failure or a build without the TurboAgent classes never reaches the caller.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.IBaseAds;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import org.json.JSONObject;

public class EyuKuaiShouApi implements IBaseAds {
    @Override
    public void applicationInit(Application application) {
    }

    @Override
    public void init(Context applicationContext) {
        try {
            // Each name is resolved through ResourceUtil. If any lookup or getString call throws,
            // the catch below skips TurboAgent.init entirely, but onLaunchApp still runs.
            String app_id = applicationContext.getString(ResourceUtil.getStringId(applicationContext, "EYU_KUAISHOU_APPID"));
            String app_name = applicationContext.getString(ResourceUtil.getStringId(applicationContext, "EYU_KUAISHOU_APPName"));
            String app_channel = applicationContext.getString(ResourceUtil.getStringId(applicationContext, "EYU_KUAISHOU_CHANNEL"));
            Log.e("kuaishou", app_id + "/" + app_name + "/" + app_channel + "/");
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(applicationContext)
                    .setAppId(app_id)
                    .setAppName(app_name)
                    .setAppChannel(app_channel)
                    .setOAIDProxy(new OAIDProxy() {
                        @Override
                        public String getOAID() {
                            // The field is read each time the library asks, not when init runs. A
                            // value stored later, for example by the OAID observer in
                            // EyuToutiaoApi, is therefore still returned; before that, whatever
                            // the field holds is returned.
                            Log.i(NetWorkConst.EYUTAG, "✅====快手---getOAID " + EyuHeader.oaid);
                            return EyuHeader.oaid;
                        }
                    })
                    .setEnableDebug(true)
                    .build());
            Log.i(NetWorkConst.EYUTAG, "✅====快手---初始化AppID/" + app_id + " AppName/" + app_name + " channel/" + app_channel + "/");
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_初始化失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_初始化失败" + e.getMessage());
        }
        // This call sits after both catches, so the active report is attempted whether or not
        // initialisation succeeded.
        onLaunchApp();
    }


    @Override
    public void onLaunchApp() {
        try {
            // This reaches TurboAgent once from init; each further direct call adds another active
            // report.
            TurboAgent.onAppActive();
            Log.e(NetWorkConst.EYUTAG, "✅====" + EyuKuaiShouApi.class.getSimpleName() + "_onLaunchApp");
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_onLaunchApp失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_onLaunchApp失败" + e.getMessage());
        }
    }

    /**
     * No exit report is sent to TurboAgent.
     */
    @Override
    public void onExitApp() {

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
    }

    /**
     * 注册点上报
     *
     * @param type    注册渠道
     * @param success 是否注册成功
     */
    @Override
    public void register(String type, boolean success) {
        try {
            // onRegister takes no arguments here, so type is not forwarded; only a successful
            // registration is reported.
            if (success) {
                TurboAgent.onRegister();
            }
            // The success log is written even when success is false and nothing was reported.
            Log.i(NetWorkConst.EYUTAG, "✅====" + EyuKuaiShouApi.class.getSimpleName() + "---register成功");
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_register失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_register失败" + e.getMessage());
        }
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
        try {
            // total_fee is passed as given, with no unit conversion and no check on currency; only
            // a successful payment is reported.
            if (success) {
                // For example, a total_fee of 600.0 reaches onPay as 600.0, whereas EyuToutiaoApi
                // truncates the amount to an int.
                TurboAgent.onPay(total_fee);
            }
            // The amount is logged whether or not it was reported.
            Log.e(NetWorkConst.EYUTAG, "✅====" + EyuKuaiShouApi.class.getSimpleName() + "_purchase" + total_fee);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_purchase失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_purchase失败" + e.getMessage());
        }
    }

    @Override
    public void setUserUniqueID(String uid) {
        // The uid is only logged and is never passed to TurboAgent.
        Log.i(NetWorkConst.EYUTAG, "✅====快手--设置UID" + uid);
    }
}
