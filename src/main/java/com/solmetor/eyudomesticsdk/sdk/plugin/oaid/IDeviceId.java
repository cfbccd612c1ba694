package com.solmetor.eyudomesticsdk.sdk.plugin.oaid;

/**
 * Per-manufacturer OAID source. The value arrives through the callback, not as a return value.
 */
public interface IDeviceId {

    /**
     * 是否支持获取OAID
     * @return {@link Boolean#TRUE}: 支持OAID的获取，反之则不支持
     */
    boolean supportOAID();

    /**
     * 获取OAID
     * @param appIdsUpdater 回调实例
     */
    void doGet(IOAIDGetter appIdsUpdater);
}
