package com.solmetor.eyudomesticsdk.netflow;

import android.app.Activity;
import android.text.TextUtils;

import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuPurchaseInfo;
import com.solmetor.eyudomesticsdk.core.base.bean.ResponseEntity;
import com.solmetor.eyudomesticsdk.core.base.http.ApiResponseFactory;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;
import com.solmetor.eyudomesticsdk.entities.EyuPayModel;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 支付初始化接口响应处理器
 */
public final class PayInitHandler extends JsonResponseHandler {
    public final EyuApiCallback callback; // 回调监听器
    public final Activity activity; // 上下文

    public PayInitHandler(EyuApiCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", 11028);
            jo.put("msg", "网络连接错误");
            jo.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Error error = new Error(jo.toString());
        callback.EyuApiFailCallBack(error);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject data) {
        Logger.i("pay/init " + data.toString());
        try {
            ResponseEntity response = ApiResponseFactory.handleResponse(data);
            if (response.isSuccess()) {
                if (ParserJsonUtils.hasAndNotNull(response.data, "pay_channel")) {
                    JSONArray jsonArray = response.data.getJSONArray("pay_channel");
                    if (jsonArray.length() > 0) {
                        // The first channel becomes payWay, and the loop keeps the last "al_" and
                        // "wx_" codes. For example, ["wx_app","al_app"] gives payWay "wx_app",
                        // wechatPayCode "wx_app" and liaPayCode "al_app".
                        EyuPayModel.payWay = (String)jsonArray.get(0);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String channel = jsonArray.getString(i);
                            // Empty entries and entries with other prefixes are skipped and do not
                            // set either code.
                            if (!TextUtils.isEmpty(channel)) {
                                if (channel.startsWith("al_")) {
                                    EyuHeader.liaPayCode = channel;
                                } else if (channel.startsWith("wx_")) {
                                    EyuHeader.wechatPayCode = channel;
                                }
                            }
                        }
                    }
                }
                if (ParserJsonUtils.hasAndNotNull(response.data, "pay_item")) {
                    JSONObject pay_item = response.data.getJSONObject("pay_item");
                    if (ParserJsonUtils.hasAndNotNull(pay_item, "local_money")) {
                        // The amount updates only when "local_money" is present and non-null;
                        // otherwise the previous value is used below.
                        EyuPayModel.amount = pay_item.getString("local_money");
                    }
                    // The whole pay_item JSON replaces the stored purchase info.
                    EyuHeader.eyuPurchaseInfo = EyuPurchaseInfo.getObj(pay_item.toString());
                }
                // 判断是否有可用的支付方式
                if (!"".equals(EyuHeader.wechatPayCode) || !"".equals(EyuHeader.liaPayCode)) {
                    // 执行防沉迷逻辑
                    if (EyuHeader.indulgeStatus) {
                        // With indulgeStatus on, the check-pay request runs first, and the pay UI
                        // opens only after real-name checks pass.
                        NetworkApi.networkCheckPay(activity, EyuPayModel.amount, callback);
                    } else {
                        // 未开启防沉迷，不执行
                        SolmeTorApi.handlePayUI(activity, callback, EyuPayModel.amount);
                    }
                } else { // 否则弹出提示，支付暂未开启
                    // Reached only when both codes equal "". This handler never clears them, so
                    // codes from an earlier init still count as available.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("result", 11041);
                        json.put("msg", "支付暂未开启");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Error error = new Error(json.toString());
                    callback.EyuApiFailCallBack(error);
                }
            } else { // 请求未成功，直接回调错误信息
                Error error = new Error(data.toString());
                // A null callback silently drops the failure in this branch only.
                if (callback != null) {
                    callback.EyuApiFailCallBack(error);
                }
            }
        } catch (Exception e) {
            // Parse errors, including a non-string first channel, are printed only, and the
            // callback is not called.
            e.printStackTrace();
        }
    }
}
