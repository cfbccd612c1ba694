/*
 * Sets a shared detection status. startCheck reads the CPU ABI. When gameId is empty or "26", it
 * sets the status from the ABI and returns without binding any service. Otherwise it binds
 * EyuSdkInitService through a SdkInitConnection, which writes the status from the service's answer
 * and then calls clearCheck. clearCheck posts an UnbindTask to SdkController's handler to unbind
 * the connection and drop it.
 */
package com.solmetor.eyudomesticsdk.playtime;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.solmetor.android.init.EyuSdkInitService;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.SystemUtils;

public class SdkInitChecker {
    // -1: not checked yet, 1: detected by the init service or x86 ABI, 0: not detected or arm ABI
    public volatile static int status = -1;
    /**
     * Overwritten on every startCheck; it stays empty when the property read returns its ""
     * default.
     */
    public volatile static String cpuAbi = "";
    public ServiceConnection serviceConnection;

    public static ServiceConnection getServiceConnection(SdkInitChecker checker) {
        return checker.serviceConnection;
    }

    public void clearCheck() {
        SdkController.getInstance().handler.post(new UnbindTask(this));
    }

    public void startCheck() {
        cpuAbi = SystemUtils.sysProperty("ro.product.cpu.abi", "");
        if (TextUtils.isEmpty(EyuHeader.gameId) || "26".equals(EyuHeader.gameId)) {
            // For example, "x86_64" gives 1 and "arm64-v8a" gives 0; an ABI containing neither
            // leaves status at its previous value.
            if (!TextUtils.isEmpty(cpuAbi) && cpuAbi.contains("x86")) {
                status = 1;
            } else if (!TextUtils.isEmpty(cpuAbi) && cpuAbi.contains("arm")) {
                status = 0;
            }
            return;
        }
        Intent intent = new Intent(Utils.getApp(), EyuSdkInitService.class);
        // Reuses an existing connection, so a repeat call before the unbind binds the same object
        // again.
        if (serviceConnection == null) {
            serviceConnection = new SdkInitConnection(this);
        }
        Utils.getApp().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns the connection it stored, which lets UnbindTask clear it in one call.
     */
    public static ServiceConnection setServiceConnection(SdkInitChecker checker, ServiceConnection connection) {
        checker.serviceConnection = connection;
        return connection;
    }
}
