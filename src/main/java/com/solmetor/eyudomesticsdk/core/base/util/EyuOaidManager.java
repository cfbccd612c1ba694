/*
 * Looks up the device's advertising identifier in two stages and stores the first non-empty value
 * in EyuHeader.oaid. The helper lookup runs first, and a device-specific getter is tried only when
 * the helper delivers an empty value. Nothing is returned: the field is set only once a callback
 * fires, so readers may see the old value until then.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.DeviceID;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IDeviceId;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IOAIDGetter;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.MiitHelper;

/**
 * 读取 OAID 写入 EyuHeader.oaid：先走 MSA，拿不到再按厂商（vivo、OPPO、华为）读取。
 */
public class EyuOaidManager {

    public static void getOaid(Activity activity) {
        // The lookups are given the application context, so they do not hold on to the activity.
        final Context context = activity.getApplicationContext();
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void getOAID(String oaid) {
                if (!TextUtils.isEmpty(oaid)) {
                    saveOaid("msa", oaid);
                } else {
                    getOaidByDevice(context);
                }
            }
        }).getDeviceIds(context);
    }

    private static void getOaidByDevice(Context context) {
        final IDeviceId deviceId = DeviceID.with(context);
        // If the device has no getter, or its getter reports no support, the field stays
        // unchanged.
        if (deviceId == null || !deviceId.supportOAID()) {
            Log.i(NetWorkConst.EYUTAG, "当前设备不支持获取oaid");
            return;
        }
        deviceId.doGet(new IOAIDGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                if (!TextUtils.isEmpty(oaid)) {
                    // The getter's class name labels the source in the log line.
                    saveOaid(deviceId.getClass().getSimpleName(), oaid);
                }
            }
        });
    }

    private static void saveOaid(String from, String oaid) {
        Log.i(NetWorkConst.EYUTAG, "oaid(" + from + "): " + oaid);
        EyuHeader.oaid = oaid;
    }
}
