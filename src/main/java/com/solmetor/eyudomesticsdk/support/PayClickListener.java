/*
 * Turns a payment-dialog choice into an action for the activity and callback given at
 * construction. Choices 0 and 1 store their pay code in the static EyuPayModel.payWay and then
 * send an order built from the activity through NetworkApi.payOrder. Choice 2 only logs, choice 3
 * reports a cancellation error 11042 to the callback, and any other value does nothing.
 */
package com.solmetor.eyudomesticsdk.support;

import android.app.Activity;
import android.util.Log;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.RhPayOrderBean;
import com.solmetor.eyudomesticsdk.core.base.util.EyuErrorUtil;
import com.solmetor.eyudomesticsdk.entities.EyuPayModel;
import com.solmetor.eyudomesticsdk.netflow.NetworkApi;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

public final class PayClickListener implements PayDialog.OnPayClickListener {

    public final Activity activity;
    public final EyuApiCallback callback;

    public PayClickListener(Activity activity, EyuApiCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPayClick(int type) {
        switch (type) {
            case 0:
            Log.i(NetWorkConst.EYUTAG, "w_x_p_a_y");
            // payWay is set before the order request is sent.
            EyuPayModel.payWay = EyuHeader.wechatPayCode;
            NetworkApi.payOrder(activity, new RhPayOrderBean().create(activity), callback, EyuHeader.wechatPayCode);
            break;
            case 1:
            Log.i(NetWorkConst.EYUTAG, "lia_Pay");
            EyuPayModel.payWay = EyuHeader.liaPayCode;
            NetworkApi.payOrder(activity, new RhPayOrderBean().create(activity), callback, EyuHeader.liaPayCode);
            break;
            case 2:
            Log.i(NetWorkConst.EYUTAG, "余额支付");
            break;
            // This is the last case, so it needs no break.
            case 3://支付取消
            Error error = EyuErrorUtil.eyubuildError(11042, "支付取消",
                    11042, "支付取消");
            callback.EyuApiFailCallBack(error);
        }
    }

}
