/*
 * Reports app start-up, purchases, registrations, user ids and custom events to the GDT action
 * SDK. applicationInit reads the app id and secret from string resources, starts GDTAction and
 * then logs a START_APP action, while init does nothing. Every method catches Exception and
 * NoClassDefFoundError and only logs them, so a failure, or a build without the GDT library, never
 * reaches the caller.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.IBaseAds;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;

public class EyuGDTApi implements IBaseAds {
    @Override
    public void applicationInit(Application application) {
        try {
            String APPID = application.getString(ResourceUtil.getStringId(application, "EYU_GDT_APPID"));//APPID
            String sec = application.getString(ResourceUtil.getStringId(application, "EYU_GDT_SEC"));//密钥
            // START_APP is logged only after this init returns; if init throws, the catch skips
            // the start-up action.
            GDTAction.init(application, APPID, sec);
            // A START_APP failure is caught inside customEvent, so it is logged as a customEvent
            // failure rather than an applicationInit one.
            Log.i(NetWorkConst.EYUTAG,"✅===="+ EyuHeader.ReportPlatform+"_广点通applicationInit"+" appID="+APPID);
            // Null params take the single-argument logAction path.
            customEvent(application,"START_APP",null);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+ EyuHeader.ReportPlatform+"_applicationInit失败"+e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+ EyuHeader.ReportPlatform+"_applicationInit失败"+e.getMessage());
        }
    }



    @Override
    public void onExitApp() {
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onLaunchApp() {

    }

    @Override
    public void purchase(String contentType, String orderId, String itemId, int count, String payChannel, String currency, boolean isSucced, double price) {
        try {
            // AdsManager leaves tencent_int and Weixin prices unconverted, so this value is
            // already in fen. intValue truncates, so 600.0 becomes 600 and 99.9 becomes 99.
            int total_fee = new Double(price).intValue(); //金额：单位分
            // Forwards every purchase argument, including isSucced, with the price as the int
            // amount.
            ActionUtils.onPurchase(contentType, orderId, itemId , count, payChannel, currency, total_fee, isSucced);
            Log.i(NetWorkConst.EYUTAG,"✅===="+EyuHeader.ReportPlatform+"_purchase成功"+total_fee);

        } catch (Exception  e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+EyuHeader.ReportPlatform+"_purchase失败"+e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+EyuHeader.ReportPlatform+"_purchase失败"+e.getMessage());
        }

    }

    @Override
    public void register(String type, boolean success) {
        try {
            // Unlike the Baidu channel, this passes type and success through.
            ActionUtils.onRegister(type, success);
            Log.i(NetWorkConst.EYUTAG,"✅===="+ EyuHeader.ReportPlatform+"_register成功");
        } catch (Exception  e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+EyuHeader.ReportPlatform+"_register失败"+e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+EyuHeader.ReportPlatform+"_register失败"+e.getMessage());
        }
    }

    @Override
    public void setUserUniqueID(String uid) {
        try {
            // The uid goes straight to GDTAction.
            GDTAction.setUserUniqueId(uid);
            Log.i(NetWorkConst.EYUTAG,"✅===="+ EyuHeader.ReportPlatform+"--"+"设置UID"+uid);
        } catch (Exception  e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+EyuHeader.ReportPlatform+"_setUserUniqueID失败"+e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+EyuHeader.ReportPlatform+"_setUserUniqueID失败"+e.getMessage());
        }
    }

    @Override
    public void customEvent(Context activity, String eventName, JSONObject params){
        try {
            // Null params go to the one-argument logAction, so callers need not build an empty
            // JSONObject.
            if (params == null) {
                GDTAction.logAction(eventName);
            } else {
                GDTAction.logAction(eventName, params);
            }
            Log.i(NetWorkConst.EYUTAG,"✅===="+ EyuHeader.ReportPlatform+"--"+"设置customEvent "+eventName);
        } catch (Exception  e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+EyuHeader.ReportPlatform+"_customEvent失败"+e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+EyuHeader.ReportPlatform+"_customEvent失败"+e.getMessage());
        }


    }


}
