/*
 * Contract for one ad-attribution channel. AdsManager creates an implementation by class name and
 * forwards each call to it, passing the purchase price in fen or yuan depending on the platform.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

public interface IBaseAds {
    void applicationInit(Application application);
    void init(Context context);
    void onExitApp();
    void onLaunchApp();
    void purchase(final String contentType, final String orderId, final String itemId, final int count, final String payChannel, final String currency, final boolean isSucced, double price);
    void  register(String type, boolean success);
    void  setUserUniqueID(String uid);
    void customEvent(Context activity, String eventName, JSONObject params);

}
