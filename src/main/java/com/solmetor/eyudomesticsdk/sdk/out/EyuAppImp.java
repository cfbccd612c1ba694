/*
 * Bridges application lifecycle events to an optional delegate named in the manifest.
 * onProxyAttachBaseContext reads the meta-data value under the PROXY_APPLICATIONNAME key, builds
 * that class by reflection and keeps it in listener. onProxyConfigurationChanged and onProxyCreate
 * forward to the delegate only when it exists. onProxyCreate sets shared SDK state first (report
 * channel, ads, play-time monitor, web page URLs) and calls the delegate last, so the delegate
 * sees that state ready. Attach must run before create for any delegate to be reached.
 */
package com.solmetor.eyudomesticsdk.sdk.out;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.callbacks.EyuIApplicationListener;
import com.solmetor.eyudomesticsdk.playtime.PlayTimeMonitor;
import com.solmetor.eyudomesticsdk.requests.NetHostConst;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;

public class EyuAppImp implements EyuIApplicationListener {
    /**
     * Meta-data key, not a class name; its value in the manifest names the delegate class.
     */
    public final String PROXY_APPLICATIONNAME = "EyuApplicatinProxyNameSDK";
    public EyuIApplicationListener listener;


    public volatile static EyuAppImp applicationImp;
    public EyuAppImp() {
    }

    /**
     * Double-checked lazy singleton; the volatile field stops another thread from reading a
     * half-built instance.
     */
    public static EyuAppImp getInstance() {
        if (applicationImp == null) {
            synchronized (EyuAppImp.class) {
                if (applicationImp == null) {
                    applicationImp = new EyuAppImp();
                }
            }
        }
        return applicationImp;
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {
        // Any failure here (empty value, unknown class, no public no-arg constructor, a class not
        // implementing the interface) is swallowed and leaves listener as it was, so attach just
        // skips the delegate.
        try {
            String applicationName = ResourceUtil.getMetaData(context, PROXY_APPLICATIONNAME);
            if (!TextUtils.isEmpty(applicationName)) {
                Class<?> mCls = Class.forName(applicationName);
                listener = (EyuIApplicationListener) mCls.newInstance();
            }
        } catch (Exception e) {
        }
        if (listener != null) {
            listener.onProxyAttachBaseContext(context);
        }
    }

    @Override
    public void onProxyConfigurationChanged(Configuration config) {
        if (listener != null) {
            listener.onProxyConfigurationChanged(config);
        }
    }

    @Override
    public void onProxyCreate(Application application) {
        Log.e(NetWorkConst.EYUTAG, "准备进入application============>>>>>>>>");
        //上报渠道号
        EyuHeader.ReportPlatform = application.getString(ResourceUtil.getStringId(application, "EYU_AD_CHANNEL"));
        AdsManager.applicationInit(application);
        PlayTimeMonitor.getInstance().register(application);

        String gameCode = application.getString(ResourceUtil.getStringId(application, "EYU_LY_GAME"));
        // For a gameCode of abc the protocol page becomes SDKAPI_URL + PLATFROM +
        // "abc/protocol.html", while the sharing page leaves out PLATFROM; an empty code keeps
        // whatever URLs were already set.
        if(!TextUtils.isEmpty(gameCode)){
            NetWorkConst.KProtocolURL = NetHostConst.SDKAPI_URL+NetHostConst.PLATFROM+gameCode+"/protocol.html";
            NetWorkConst.KPrivacyURL = NetHostConst.SDKAPI_URL+NetHostConst.PLATFROM+gameCode+"/privacy.html";
            NetWorkConst.KShareURL = NetHostConst.SDKAPI_URL + gameCode +"/sharing_checklist.html";
        }

        if (listener != null) {
            listener.onProxyCreate(application);
        }
    }
}
