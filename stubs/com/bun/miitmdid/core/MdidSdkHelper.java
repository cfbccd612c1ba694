// Stand-in for the MSA (device identifier alliance) SDK (not served): answers as a device without
// the identifier service (code 1008612, no callback) unless a test's own call sets deviceOaid.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /** The OAID the device's identifier service gives; null means the device has no such service. */
    public static volatile String deviceOaid;

    public static int InitSdk(Context context, boolean logEnable, IIdentifierListener listener) {
        final String oaid = deviceOaid;
        Log.i("MdidSdkHelper", "InitSdk oaid=" + oaid);
        if (oaid == null) {
            return 1008612;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
