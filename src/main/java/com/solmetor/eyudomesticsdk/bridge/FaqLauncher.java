/*
 * Builds H5 page addresses and opens them, either in the SDK's web activity through an intent
 * extra or in an external browser. The tab and address entry points all end in startFaq, which
 * sets exactly one extra, "url" or "actionName", on an intent for EyuFaqActivity. Signed addresses
 * put uid, game id and a fresh timestamp into the query and append a signature that EyuTool
 * computes over the same parameters, so each call yields a new address.
 */
package com.solmetor.eyudomesticsdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.FAQ.EyuFaqActivity;
import com.solmetor.eyudomesticsdk.requests.NetHostConst;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.support.UrlOpener;

import java.util.HashMap;

/**
 * 打开 H5 页面（用户中心、消息、礼包、客服、FAQ）
 */
public class FaqLauncher {

    // H5 站点（与用户中心 #/user/info 同一站点）内的消息、礼包、客服页
    public static String inboxUrl = NetHostConst.SDKH5_URL + "#/user/inbox";
    /**
     * These addresses are built once, when the class loads, from the site base address; later
     * changes to that base are not seen here.
     */
    public static String giftUrl = NetHostConst.SDKH5_URL + "#/user/gift";
    public static String contactUrl = NetHostConst.SDKH5_URL + "#/user/contact";

    /**
     * isQttl 为 true 时在 SDK 网页内打开，否则交给外部浏览器
     */
    public static void open(Activity context, String url, boolean isQttl) {
        if (isQttl) {
            startFaq(context, "url", url);
        } else {
            // With isQttl false, the opener runs on the caller's thread and no intent is sent to
            // the web activity.
            new UrlOpener(false, context, url).run();
        }
    }

    /**
     * 按 tab 打开：account / msg / gift / kf
     */
    public static void openByAction(Context context, String action) {
        startFaq(context, "actionName", action);
    }

    public static void openbyUrl(Context context, String uid, String account, String baseUrl) {
        startFaq(context, "url", getUrl(context, uid, account, baseUrl));
    }

    /**
     * 带签名的 H5 地址：baseUrl?参数&sign=
     */
    public static String getUrl(Context context, String uid, String account, String baseUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("account", account);
        params.put("game_id", EyuHeader.gameId);
        params.put("ts", EyuTool.getTimeStame());
        String url = baseUrl + "?" + EyuTool.signH5URL(params) + "&sign=" + EyuTool.signH5(params);
        Log.i(NetWorkConst.EYUTAG, "faq url " + url);
        return url;
    }

    /**
     * FAQ（mode=faq）或自定义客服页（mode=custom），带角色信息
     */
    public static void openFAQPage(Context context, String roleId, String roleName, String serverId, String lang,
                                   boolean bizType, String mode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        params.put("game_id", EyuHeader.gameId);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("server_id", serverId);
        params.put("lang", lang);
        params.put("biz_type", bizType ? "1" : "0");
        params.put("ts", EyuTool.getTimeStame());
        // The query is built before the key is put into the map, so the key takes part in the
        // signature but never appears in the address.
        String query = EyuTool.signH5URL(params);
        // 签名：按参数名排序后的参数值连同 H5 签名 key 取 MD5
        params.put("key", NetWorkConst.KH5SignKey);
        String url = NetHostConst.SDKH5_URL + "#/" + mode + "?" + query + "&sign=" + EyuTool.signWithFAQ(params);
        Log.i(NetWorkConst.EYUTAG, "faq url " + url);
        startFaq(context, "url", url);
    }

    private static void startFaq(Context context, String extra, String value) {
        Intent intent = new Intent(context, EyuFaqActivity.class);
        intent.putExtra(extra, value);
        // Starting an activity from a context that is not an Activity throws unless the new-task
        // flag is set; an Activity context keeps the page in the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
