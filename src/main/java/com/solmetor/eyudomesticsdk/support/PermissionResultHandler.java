/*
 * Carries on SDK initialisation once the phone-state permission flow has finished. A denial sets a
 * generated device UUID, and a success stores the received device ID through setDeviceALLPlatfrom.
 * Both paths then call networkWithInit with the same callback and true.
 */
package com.solmetor.eyudomesticsdk.support;

import android.app.Activity;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuPermisionCallback;
import com.solmetor.eyudomesticsdk.netflow.NetworkApi;

public final class PermissionResultHandler implements EyuPermisionCallback {
    public final Activity activity;
    public final EyuApiCallback callback;

    public PermissionResultHandler(Activity activity, EyuApiCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void EyuPermisionFailCallBack(String des) {
        EyuTool.setDeviceUUID(activity);
        NetworkApi.networkWithInit(activity, callback, true);
    }

    @Override
    public void EyuPermisionSuccessCallBack(String deviceId) {
        EyuTool.setDeviceALLPlatfrom(activity, deviceId);
        NetworkApi.networkWithInit(activity, callback, true);
    }
}
