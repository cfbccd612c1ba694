package com.solmetor.eyudomesticsdk.netflow;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.RhPayInitBean;

import org.json.JSONObject;

/**
 * Continues payment after the real-name dialog succeeds, by starting pay init again with the
 * original activity and callback.
 */
public class RealNameCallback implements EyuApiCallback {
    public final CheckPayHandler checkPayHandler;

    public RealNameCallback(CheckPayHandler checkPayHandler) {
        this.checkPayHandler = checkPayHandler;
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject result) {
        // Rebuilds the init request from the activity held by the check-pay handler.
        RhPayInitBean rhPayInitBean = new RhPayInitBean().create(checkPayHandler.activity);
        NetworkApi.payInit(checkPayHandler.activity, rhPayInitBean, checkPayHandler.callback);
    }

    @Override
    public void EyuApiFailCallBack(Error e) {
    }
}
