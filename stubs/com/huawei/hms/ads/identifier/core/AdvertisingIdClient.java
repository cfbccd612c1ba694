// Stand-in for the Huawei HMS advertising-id client (not served): answers as a device without HMS
// Core (throws IOException) unless a test's own call sets deviceOaid.
package com.huawei.hms.ads.identifier.core;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public class AdvertisingIdClient {
    /** The id HMS Core gives; null means the device has no HMS Core. */
    public static volatile String deviceOaid;

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        Log.i("AdvertisingIdClient", "getAdvertisingIdInfo oaid=" + deviceOaid);
        if (deviceOaid == null) {
            throw new IOException("Service not available");
        }
        return new Info(deviceOaid, false);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
