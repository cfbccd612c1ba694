/*
 * Back action for EyuReLoginActivity. While firstTrigger is still set, it relaunches login through
 * EyuReLoginActivity.launchLogin. Once ReLoginCancelListener has cleared the flag, it takes the
 * same exit as a failed re-login: it notifies loginCallback if one is set, otherwise opens the
 * account login screen, and then finishes.
 */
package com.solmetor.eyudomesticsdk.listeners;

import android.content.Intent;

import com.solmetor.eyudomesticsdk.activity.EyuAccountLoginActivity;
import com.solmetor.eyudomesticsdk.activity.EyuReLoginActivity;

public class ReLoginBackRunnable implements Runnable {
    private final EyuReLoginActivity activity;

    public ReLoginBackRunnable(EyuReLoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.firstTrigger) {
            EyuReLoginActivity.launchLogin(this.activity);
            return;
        }
        if (this.activity.loginCallback != null) {
            this.activity.loginCallback.EyuBoolFailCallBack(true);
            this.activity.finish();
            return;
        }
        Intent intent = new Intent(this.activity, EyuAccountLoginActivity.class);
        this.activity.startActivity(intent, "back");
        this.activity.finish();
    }
}
