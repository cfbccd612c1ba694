/*
 * Handles the reply to a payment order request. It hides the loading indicator, reads result, msg,
 * order_id and money, and records the order with ReportOrderUtils whenever an order_id is present.
 * On result 1 the caller's payType picks the route: web-view types open EyuWebPayActivity with
 * data.location, and h5 types open the location through an ACTION_VIEW intent. App types hand
 * data.content to EyuPayController, and any other type passes the response to
 * EyuFactory.payResult. Failures show msg as a toast and reach the fail callback as an Error with
 * JSON text.
 */
package com.solmetor.eyudomesticsdk.netflow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.EyuWebPayActivity;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;
import com.solmetor.eyudomesticsdk.entities.EyuPayModel;
import com.solmetor.eyudomesticsdk.playtime.ReportOrderUtils;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPayController;
import com.solmetor.eyudomesticsdk.sdk.out.EyuFactory;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayOrderResponseHandler extends JsonResponseHandler {
    public final EyuApiCallback callback;
    public final Activity activity;
    public final String payType;

    public PayOrderResponseHandler(EyuApiCallback callback, Activity activity, String payType) {
        this.callback = callback;
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("payorder" + response.toString());
        EyuTool.hideLoading(activity);
        // These defaults stand if parsing fails: result 0 selects the failure branch, and an empty
        // orderId skips order reporting.
        int result = 0;
        int money = 0;
        String msg = "";
        String orderId = "";
        try {
            // A missing or non-int result throws here, so msg, orderId and money keep their defaults.
            result = response.getInt("result");
            // msg is read before data, so it survives a missing data object and is what the
            // failure toast shows.
            msg = ParserJsonUtils.hasAndNotNull(response, "msg") ? response.getString("msg") : "";
            JSONObject data = response.getJSONObject("data");
            orderId = ParserJsonUtils.hasAndNotNull(data, "order_id") ? data.getString("order_id") : "";
            // Example: data {"order_id":"A1","money":600} records order A1 with 600; a money value
            // that does not parse as an int throws and skips the report.
            money = ParserJsonUtils.hasAndNotNull(data, "money") ? data.getInt("money") : 0;
            // Reporting happens before result is checked, so an order_id in a reply whose result
            // is not 1 is still recorded.
            if (!TextUtils.isEmpty(orderId)){
                ReportOrderUtils.addReportOrder(orderId,money);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result == 1) {
            if ("al_wv_pay".equals(payType)) {
                //打开支付宝内置网页
                String location = "";
                // location stays empty if data or its location key is missing, and the activity is
                // started with that empty url.
                try {
                    JSONObject data = response.getJSONObject("data");
                    location = data.getString("location");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(activity, EyuWebPayActivity.class);
                intent.putExtra("url", location);
                activity.startActivity(intent);
                JSONObject data = new JSONObject();
                try {
                    data.put("result", 1);
                    data.put("msg", "打开支付宝内置网页成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The callback receives a new object with result 1 and a message, not the server
                // response, once the page has been launched.
                callback.EyuApiSuccessCallBack(data);

            } else if ("al_h5_pay".equals(payType)) {
                //打开支付宝浏览器网页
                String location = "";
                try {
                    JSONObject data = response.getJSONObject("data");
                    location = data.getString("location");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // ACTION_VIEW gives the URL to whichever installed app handles it, such as a
                // browser, instead of the SDK's own web activity.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(location));
                activity.startActivity(intent);
                JSONObject data = new JSONObject();
                try {
                    data.put("result", 1);
                    data.put("msg", "打开支付宝浏览器网页成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.EyuApiSuccessCallBack(data);
            } else if ("al_app_pay".equals(payType)) {
                //打开支付宝sdk支付
                try {
                    JSONObject data = response.getJSONObject("data");
                    String content = data.getString("content");
                    // The callback is handed over, so this branch invokes neither callback method
                    // itself. orderId and money come from the parse above.
                    EyuPayController.handleliApay(activity, callback, content, orderId, EyuPayModel.itemId, money);
                } catch (JSONException e) {
                    // If data or content is missing, the exception is only printed and no callback
                    // is made on this path.
                    e.printStackTrace();
                }
            } else if ("wx_wv_pay".equals(payType)) {
                //打开微信内置网页
                String location = "";
                try {
                    JSONObject data = response.getJSONObject("data");
                    location = data.getString("location");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(activity, EyuWebPayActivity.class);
                intent.putExtra("url", location);
                activity.startActivity(intent);
                // Only this web-view branch shows the loading indicator again, after the pay
                // activity has been started.
                EyuTool.showLoading(activity, NetWorkConst.KloadingString);
                JSONObject data = new JSONObject();
                try {
                    data.put("result", 1);
                    data.put("msg", "打开微信内置网页成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.EyuApiSuccessCallBack(data);
            } else if ("wx_h5_pay".equals(payType)) {
                //打开微信H5浏览器网页
                String location = "";
                try {
                    JSONObject data = response.getJSONObject("data");
                    location = data.getString("location");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(location));
                activity.startActivity(intent);
                JSONObject data = new JSONObject();
                try {
                    data.put("result", 1);
                    data.put("msg", "打开微信h5浏览器网页成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.EyuApiSuccessCallBack(data);
            } else if ("wx_app_pay".equals(payType)) {
                //打开微信sdk支付
                try {
                    JSONObject data = response.getJSONObject("data");
                    // Here content is a JSON object, not a string: its text form goes to the
                    // payment call together with its appid.
                    JSONObject content = data.getJSONObject("content");
                    String appid = content.getString("appid");
                    EyuPayController.handleWctpay(activity, callback, content.toString(), appid, orderId, EyuPayModel.itemId, money);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // For an unrecognised payType neither callback method is invoked here; the raw
                // response goes to EyuFactory.payResult instead.
                EyuFactory.getInstance().payResult(response);
            }
        } else {
            // msg may be empty when the reply had none or when reading result failed first.
            EyuTool.toast(activity, msg,false);
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // Transport failures skip the toast and send result 11028 with the error text, then log
        // the HTTP status code.
        JSONObject response = new JSONObject();
        try {
            response.put("result", 11028);
            response.put("msg", "网络连接错误");
            response.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Error error = new Error(response.toString());
        callback.EyuApiFailCallBack(error);
        Logger.i("payorder " + "error " + statusCode + " error_msg " + error_msg);
    }
}
