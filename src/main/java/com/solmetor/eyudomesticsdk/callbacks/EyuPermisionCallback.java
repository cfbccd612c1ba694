/*
 * Reports the outcome of a permission request as success or failure, each with a description
 * string.
 */
package com.solmetor.eyudomesticsdk.callbacks;

public interface EyuPermisionCallback {
    /*
     * 权限成功回调
     * */
    void EyuPermisionSuccessCallBack(String des);

    /*
     * 权限失败回调
     * */

    void EyuPermisionFailCallBack(String des);
}
