/*
 * Picks an OAID reader by device maker, checking vivo first, then OPPO, then Huawei or Honor. Any
 * other maker gets null, so callers must check the result before calling supportOAID or doGet.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.oaid;

import android.content.Context;

import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.impl.HmsDeviceIdImpl;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.impl.OppoDeviceIdImpl;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.impl.VivoDeviceIdImpl;

public final class DeviceID {
    public static IDeviceId with(Context context) {
        if (SystemUtils.isVivo()) {
            return new VivoDeviceIdImpl(context);
        } else if (SystemUtils.isOppo()) {
            return new OppoDeviceIdImpl(context);
        } else if (SystemUtils.isHuawei()) {
            return new HmsDeviceIdImpl(context);
        }
        return null;
    }
}
