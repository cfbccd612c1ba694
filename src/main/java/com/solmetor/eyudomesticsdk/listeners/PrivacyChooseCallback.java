/*
 * API callback for the privacy choice screen. A successful response of any content moves on
 * through PrivacyChooseActivity.navigateToMain, while a failure is ignored and leaves the activity
 * open.
 */
package com.solmetor.eyudomesticsdk.listeners;

import com.solmetor.eyudomesticsdk.activity.PrivacyChooseActivity;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;

import org.json.JSONObject;

public class PrivacyChooseCallback implements EyuApiCallback {
    private final PrivacyChooseActivity activity;

    public PrivacyChooseCallback(PrivacyChooseActivity activity) {
        this.activity = activity;
    }

    public void EyuApiSuccessCallBack(JSONObject data) {
        PrivacyChooseActivity.navigateToMain(this.activity);
    }

    public void EyuApiFailCallBack(Error error) {
    }
}
