/*
 * Reads the advertising identifier through AdvertisingIdClient and hands it to the caller's
 * IOAIDGetter. The lookup runs on a background thread. If the lookup throws, the getter receives
 * an empty string instead. supportOAID is separate from doGet and only reports whether any of
 * three listed packages is installed.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.oaid.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IDeviceId;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IOAIDGetter;
import com.huawei.hms.ads.identifier.core.AdvertisingIdClient;

public class HmsDeviceIdImpl implements IDeviceId {
    public Context context;

    public HmsDeviceIdImpl(Context context) {
        this.context = context;
    }

    @Override
    public void doGet(final IOAIDGetter getter) {
        // A new thread is started on every call, so doGet returns at once and the getter is called
        // on that worker thread, not on the caller's.
        new Thread(){
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // A null Info would throw a NullPointerException here, which also ends in the
                    // empty-string path below.
                    EyuLog.i(" HmsDeviceIdImpl oaid:"+idInfo.getId());
                    EyuLog.i(" HmsDeviceIdImpl limit:"+idInfo.isLimitAdTrackingEnabled()+"");
                    getter.onOAIDGetComplete(idInfo.getId());
                } catch (Exception e) {
                    EyuLog.i("HmsDeviceIdImpl Exception:" + e.toString());
                    // The getter still hears back on failure, with "", so a caller waiting on it
                    // is not left hanging.
                    getter.onOAIDGetComplete("");
                }
            }
        }.start();
    }

    @Override
    public boolean supportOAID() {
        // Without a context no package can be looked up, so the answer is false.
        if (context == null) {
            return false;
        }
        boolean ret = false;
        // Any of the three packages counts. Each is looked up on its own: a lookup failure, such as
        // a package that is not installed, is logged and the next one is tried.
        PackageManager pm = context.getPackageManager();
        for (String pkg : new String[]{"com.huawei.hwid", "com.huawei.hwid.tv", "com.huawei.hms"}) {
            try {
                // Because of ||, once one package has been found the later getPackageInfo calls
                // are skipped entirely.
                ret = ret || pm.getPackageInfo(pkg, 0) != null;
            } catch (Exception e) {
                EyuLog.i("HmsDeviceIdImpl supportOAID Exception:" + e.toString());
            }
        }
        return ret;
    }
}
