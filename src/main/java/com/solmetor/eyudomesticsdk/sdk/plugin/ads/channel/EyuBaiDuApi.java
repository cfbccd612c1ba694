/*
 * Reports purchases, registrations and custom events to the Baidu action SDK. applicationInit
 * reads the app id and secret from string resources and starts the SDK with clipboard access off.
 * init turns clipboard access on, feeds in a permission result marking phone-state access granted,
 * and sets privacy consent. Each method catches Exception and NoClassDefFoundError and only logs
 * them, so a failed call, or a build without the Baidu library, never reaches the game.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.IBaseAds;

import org.json.JSONObject;

public class EyuBaiDuApi implements IBaseAds {

    @Override
    public void applicationInit(Application application) {
        try {
            // Both values come from string resources looked up by name; if a lookup fails, the
            // catch below logs it and the SDK stays uninitialised.
            String APPID = application.getString(ResourceUtil.getStringId(application, "EYU_BAIDU_APPID"));//百度 APPID
            String sec = application.getString(ResourceUtil.getStringId(application, "EYU_BAIDU_SEC"));//密钥

            // Log printing is switched on before init. The app id below must parse as a long, so
            // "12345" works, while a non-numeric value throws NumberFormatException and skips init
            // and the rest of this block.
            BaiduAction.setPrintLog(true);
            //初始化SDK, 使用配置的app id和app sec
            BaiduAction.init(application, Long.parseLong(APPID), sec);
            // 自定义激活时长
            BaiduAction.setActivateInterval(application, 7);
            // 关闭“获取粘贴板”功能
            BaiduAction.enableClip(false);
            Log.i(NetWorkConst.EYUTAG,"✅===="+ EyuHeader.ReportPlatform+"Baidu_applicationInit appID= "+APPID);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+EyuHeader.ReportPlatform+"_applicationInit失败"+e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+ EyuHeader.ReportPlatform+"_applicationInit失败"+e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        // Clipboard access, switched off in applicationInit, is switched on here. The permission
        // result is built from fixed arrays marking READ_PHONE_STATE granted under request code
        // 1024.
        try {
            // 允许SDK访问剪切板
            BaiduAction.enableClip(true);
            // 允许SDK上传设备信息
            BaiduAction.onRequestPermissionsResult(1024, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{PackageManager.PERMISSION_GRANTED});
            // 设置用户合规状态为已同意
            BaiduAction.setPrivacyStatus(1);
            Log.i(NetWorkConst.EYUTAG,"✅===="+ EyuHeader.ReportPlatform+"Baidu_Init success ");
        } catch (Exception  e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+ EyuHeader.ReportPlatform+"_init失败"+e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+ EyuHeader.ReportPlatform+"_init失败"+e.getMessage());
        }
    }

    @Override
    public void onExitApp() {

    }

    @Override
    public void onLaunchApp() {

    }

    /**
     * 充值回调
     * @param contentType  contentType
     * @param isSucced  isSucced
     * @param price  price
     */
    @Override
    public void purchase(final String contentType, final String orderId, final String itemId, final int count, final String payChannel, final String currency, final boolean isSucced, double price) {
        try {
            // intValue truncates toward zero, so 648.0 becomes 648 and 99.9 becomes 99. AdsManager
            // passes baidu_int prices without the yuan conversion, so this value is the amount in
            // fen.
            int total_fee = new Double(price).intValue(); //金额：单位分
            JSONObject paramjo = new JSONObject();
            paramjo.put("purchase_money", total_fee);

            // action类型为 PURCHASE
            String actionType = "PURCHASE";
            // Sent as a PURCHASE action with purchase_money as its only parameter; the other
            // arguments, including isSucced, are not forwarded.
            BaiduAction.logAction(actionType,paramjo);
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
            // 注册 action类型为 REGISTER
            String actionType = "REGISTER";
            // type and success are not passed on, so every call logs the same REGISTER action.
            BaiduAction.logAction(actionType);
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
            // Only logs the uid; nothing is handed to the Baidu SDK.
            Log.i(NetWorkConst.EYUTAG,"✅===="+ EyuHeader.ReportPlatform+"--"+"设置UID"+uid);
        } catch (Exception  e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+EyuHeader.ReportPlatform+"_setUserUniqueID失败"+e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+EyuHeader.ReportPlatform+"_setUserUniqueID失败"+e.getMessage());
        }
    }

    @Override
    public void customEvent(Context activity, String eventName, JSONObject params)  {
        try {
            // params are passed through unchanged, including null.
            BaiduAction.logAction(eventName,params);
            Log.i(NetWorkConst.EYUTAG,"✅===="+ EyuHeader.ReportPlatform+"--"+"设置customEvent "+eventName);
        } catch (Exception  e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+EyuHeader.ReportPlatform+"_customEvent失败"+e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG,"❌===="+EyuHeader.ReportPlatform+"_customEvent失败"+e.getMessage());
        }

    }


}
