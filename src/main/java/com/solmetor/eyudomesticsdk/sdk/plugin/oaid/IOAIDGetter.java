/*
 * Callback that receives the OAID when an IDeviceId lookup through doGet finishes.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.oaid;

public interface IOAIDGetter {
    /**
     * 获取设备的OAID
     */
    void onOAIDGetComplete(String oaid);
}
