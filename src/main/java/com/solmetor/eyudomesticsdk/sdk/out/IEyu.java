/*
 * Declares the calls a channel SDK implementation must answer for the game: init with game id,
 * code and platform, login, logout, user switch, payment, exit, permission results, a welcome
 * animation and server reporting. Asynchronous outcomes return through EyuApiCallback, or
 * EyuBoolCallback for exit, while login and payment results arrive separately as JSONObject
 * payloads.
 */
package com.solmetor.eyudomesticsdk.sdk.out;

import android.app.Activity;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.callbacks.AlveLorLifeCycle;

import java.util.Map;

import org.json.JSONObject;

/**
 * Entry points a channel SDK implementation exposes to the game. Activity lifecycle callbacks are
 * inherited from AlveLorLifeCycle.
 */
public interface  IEyu extends AlveLorLifeCycle {
     void exit(Activity activity,EyuBoolCallback callback);
    void Pay(Activity activity, EyuApiCallback callback);
    void  swithUser(EyuApiCallback callback);
    /**
     * The caller supplies login and init state as flags.
     */
    void  login(Activity activity, EyuApiCallback callback, boolean isLogined, boolean isInited);
    void  logout(Activity activity, String userName);
    void  init(final Activity activity, final EyuApiCallback callback,String gameId, String gameCode, String platform);
    void  loginResult(JSONObject jsonObject);
    void  payResult(JSONObject data);
    void  onPermissionResponsee(Activity activity,int requestCode, String[] permissions,int[] grantResults);
     void startWelcomeAnim(Activity activity);
     void reportToServer(Activity activity,String op_type,Map mapinfo);

}
