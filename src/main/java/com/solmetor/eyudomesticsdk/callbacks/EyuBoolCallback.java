/*
 * Reports a boolean enable flag through separate success and failure callbacks.
 */
package com.solmetor.eyudomesticsdk.callbacks;

public interface EyuBoolCallback {
    /*
     * 成功回调
     * */
    void EyuBoolSuccessCallBack(boolean isEnable);

    /*
     * 异常回调
     * */
    void EyuBoolFailCallBack(boolean isEnable);

}
