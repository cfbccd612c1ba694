/*
 * Application subclass that passes three lifecycle callbacks to the EyuAppImp singleton. Each one
 * is passed only after the framework's own handling has run.
 */
package com.solmetor.eyudomesticsdk.requests;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solmetor.eyudomesticsdk.sdk.out.EyuAppImp;

/**
 * Hands the application's callbacks to the SDK's application hook.
 */
public class EyuApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        // super runs first, so the base context is already attached when the SDK hook receives it.
        super.attachBaseContext(base);
        EyuAppImp.getInstance().onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // onProxyCreate receives this Application after super.onCreate has completed.
        super.onCreate();
        EyuAppImp.getInstance().onProxyCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EyuAppImp.getInstance().onProxyConfigurationChanged(newConfig);
    }
}
