/*
 * Fronts the ad-attribution channel chosen by EyuHeader.ReportPlatform. getInstance turns the
 * platform key into a class name through AdsEmun, builds the object with ObjFactory and caches it
 * in a static field. Every forwarding method gets the channel this way and skips the call when it
 * is null. Setup failures are swallowed, so callers never see an exception from them. purchase
 * adjusts the price unit per platform before forwarding, and onPause and onResume call the
 * ByteDance AppLog directly.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.core.base.ObjFactory;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 渠道广告统计管理类
 */
public class AdsManager {
    /**
     * Cached channel instance; once it is set, getInstance returns it whatever platform is asked
     * for.
     */
    public static IBaseAds mIBaseAds;
    /**
     * Set to true by init even when no channel instance was created.
     */
    public static boolean isInit = false;

    /**
     * 获取广告实例化对象
     */
    public static IBaseAds getInstance(String platform) {
        if (mIBaseAds == null) {
            final String className =  AdsEmun.getAllClazz().get(platform);
            try {
                // A non-empty platform missing from the map gives a null class name, so
                // Class.forName throws. The catch swallows this and null is returned, so the next
                // call tries again.
                if (!TextUtils.isEmpty(platform)) {
                    Class clazz = Class.forName(className);
                    mIBaseAds = (IBaseAds)ObjFactory.create(clazz);
                }
            } catch (final Exception e) {
            }
        }

        return mIBaseAds;
    }

    /**
     * Builds a fresh instance on every call without caching, and returns null for an unknown key
     * or a failed build.
     */
    public static IBaseAds getItemByKey(String key) {
        try {
            final String className =  AdsEmun.getAllClazz().get(key);
            if (!TextUtils.isEmpty(className)) {
                return (IBaseAds)ObjFactory.create(Class.forName(className));
            }
        } catch (final Exception e) {
        }

        return null;
    }

    /**
     * 初始化广告SDK
     */
    public static void init(Context application) {
        // The first lookup that succeeds fixes which channel every later call uses.
        final IBaseAds itemByKey = getInstance(EyuHeader.ReportPlatform);
        if (itemByKey != null) {
            itemByKey.init(application);
        }
        isInit=true;
    }

    /**
     * 广告sdk 退出
     */
    public static void onExitApp() {
        final IBaseAds itemByKey = getInstance(EyuHeader.ReportPlatform);
        if (itemByKey != null) {
            itemByKey.onExitApp();
        }
    }


    /**
     *  更新渠道支付埋点
     */
    public static void purchase(final String contentType, final String orderId, final String itemId, final int count, final String payChannel, final String currency, final boolean isSucced, double price) {
        Log.i(NetWorkConst.EYUTAG,"isInit is"+isInit);
        // Example: a price of 600 stays 600 for tencent_int, the Weixin key or baidu_int, while
        // for any other platform movePointLeft(2) turns it into 6.0.
        if("tencent_int".equals(EyuHeader.ReportPlatform)||NetWorkConst.REPORT_TYPE_WEIXIN.equals(EyuHeader.ReportPlatform)||"baidu_int".equals(EyuHeader.ReportPlatform))
        {
            //这些平台直接使用原始金额
        }else{ //分转换圆
            price = BigDecimal.valueOf(price).movePointLeft(2).doubleValue();
        }
        System.out.println(price);
        IBaseAds  itemByKey = getInstance(EyuHeader.ReportPlatform);
        if (itemByKey != null) {
            itemByKey.purchase(contentType,orderId,itemId,count,payChannel,currency,isSucced,price);
        }
    }
    /**
     *  更新注册埋点
     */
    public static void register(String type, boolean success) {
        IBaseAds  itemByKey = getInstance(EyuHeader.ReportPlatform);
        if (itemByKey != null) {
            itemByKey.register(type,success);
        }
    }

    /**
     *  广告sdk设置用户唯一身份标记
     */
    public static void setUserUniqueID(String uid) {
        IBaseAds  itemByKey = getInstance(EyuHeader.ReportPlatform);
        if (itemByKey != null) {
            itemByKey.setUserUniqueID(uid);
        }
    }

    /**
     * 上报自定义事件
     * @param eventName 事件名
     */
    public static void customEvent(Context activity, String eventName, JSONObject params){
        IBaseAds  itemByKey = getInstance(EyuHeader.ReportPlatform);
        if (itemByKey != null) {
            itemByKey.customEvent(activity,eventName,params);
        }
    }
    // 暂停Activity
    public static void onPause(Activity activity) {
        // Only the bytedance_int platform reports pauses and resumes to AppLog; other platforms do
        // nothing here.
        if("bytedance_int".equals(EyuHeader.ReportPlatform)) {
            try{
                AppLog.onPause(activity);
            }catch (Exception | NoClassDefFoundError e){  //异常捕获，含NoClassDefFoundError
            }
        }
    }
    public static void onResume(Activity pActivity) {
        if("bytedance_int".equals(EyuHeader.ReportPlatform)) {
            try{
                AppLog.onResume(pActivity);
            }catch (Exception | NoClassDefFoundError e){  //异常捕获，含NoClassDefFoundError
            }
        }
    }


    /**
     * Passes the Application to the channel's applicationInit, which the channels shown use to
     * start their SDKs.
     */
    public static void applicationInit(Application pApplication)
    {

        IBaseAds  itemByKey = getInstance(EyuHeader.ReportPlatform);
        if (itemByKey != null) {
            itemByKey.applicationInit(pApplication);
        }
    }

    public void onLaunchApp() {
    }

}
