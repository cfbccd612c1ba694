/*
 * Click handler that clears the activity's firstTrigger flag, so a later ReLoginBackRunnable skips
 * launchLogin and exits the re-login screen instead.
 */
package com.solmetor.eyudomesticsdk.listeners;

import android.view.View;

import com.solmetor.eyudomesticsdk.activity.EyuReLoginActivity;

public class ReLoginCancelListener implements View.OnClickListener {
    private final EyuReLoginActivity activity;

    public ReLoginCancelListener(EyuReLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.firstTrigger = false;
    }
}
