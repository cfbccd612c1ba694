/*
 * Forwards custom events, registrations, payments and the user id to the AppLog library and its
 * GameReportHelper. init builds an InitConfig from the EYU_TOUTIAO_APPID resource, starts AppLog
 * and sets fixed header fields. It then installs an OAID observer that copies each loaded OAID
 * into the static EyuHeader.oaid, the same field EyuKuaiShouApi's OAID proxy reads. Each reporting
 * method catches Exception and NoClassDefFoundError and only logs them. The launch, exit and
 * application hooks are empty.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.IBaseAds;

import java.util.HashMap;

import org.json.JSONObject;

public class EyuToutiaoApi implements IBaseAds {
    /**
     * 监听 OAID 加载并保存到 EyuHeader
     */
    public static void SetAppLogOAIDListener() {
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(Oaid oaid) {
                Log.e(NetWorkConst.EYUTAG, "oaid " + oaid.id);
                // This overwrites the shared field on every load; until it fires, readers of
                // EyuHeader.oaid see the field's earlier value.
                EyuHeader.oaid = oaid.id;
            }
        });
    }

    @Override
    public void init(Context applicationContext) {
        // This lookup is outside the try, so if it throws, the exception leaves init and the OAID
        // observer is never installed.
        String app_id = applicationContext.getString(ResourceUtil.getStringId(applicationContext, "EYU_TOUTIAO_APPID"));
        try {
            // The channel is a fixed string, not read from resources as the app id is.
            InitConfig config = new InitConfig(app_id, "toutiaochannel");
            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setAutoStart(true);
            AppLog.init(applicationContext, config);
            HashMap<String, Object> headerMap = new HashMap<>();
            // These header values are constants, identical for every user and not derived from any
            // input.
            headerMap.put("level", 8);
            headerMap.put("gender", "female");
            AppLog.setHeaderInfo(headerMap);
            Log.i(NetWorkConst.EYUTAG, "✅====头条--初始化 " + app_id);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_init失败" + e.getMessage());
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_init失败" + e.getMessage());
        }
        // This runs after both catches, so the observer is installed even when AppLog.init threw.
        SetAppLogOAIDListener();
    }

    @Override
    public void applicationInit(Application application) {

    }

    @Override
    public void onLaunchApp() {

    }

    @Override
    public void onExitApp() {

    }

    @Override
    public void customEvent(Context applicationContext, String eventName, JSONObject object) {
        try {
            // eventName and object are passed through unchecked.
            AppLog.onEventV3(eventName, object);
            Log.i(NetWorkConst.EYUTAG, "✅====头条--customEvent成功 " + eventName);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_customEvent失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_customEvent失败" + e.getMessage());
        }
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
            // Unlike EyuKuaiShouApi, the registration type and both outcomes are reported.
            GameReportHelper.onEventRegister(type, success);
            Log.i(NetWorkConst.EYUTAG, "✅====头条--register成功");
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_register失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_register失败" + e.getMessage());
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
            // intValue truncates toward zero, so 599.99 becomes 599 and a USD 100.50 becomes 100.
            // Values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
            int total_money = new Double(total_fee).intValue();
            // success is forwarded rather than tested, so failed payments are reported too.
            GameReportHelper.onEventPurchase(transaction_id, product_id, product_name, quantity, currency, payment_type, success, total_money);
            Log.i(NetWorkConst.EYUTAG, "✅====头条--purchase成功" + total_money);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_purchase失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_purchase失败" + e.getMessage());
        }
    }

    @Override
    public void setUserUniqueID(String uid) {
        try {
            AppLog.setUserUniqueID(uid);
            Log.i(NetWorkConst.EYUTAG, "✅====头条--设置UID" + uid);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_toutiaoSetUniquID失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_toutiaoSetUniquID失败" + e.getMessage());
        }
    }
}
