/*
 * Application subclass that adds multidex and an external Api. Each lifecycle step runs the parent
 * first, and MultiDex.install precedes applicationAttach so that classes in secondary dex files
 * can load.
 */
package com.solmetor.eyudomesticsdk.sdk.out;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.solmetor.eyudomesticsdk.requests.EyuApplication;
import com.netease.yofun.external.Api;

public class EyuMuMuApplication extends EyuApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        Api.getInstance().applicationAttach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Api.getInstance().applicationCreate(this);
    }
}
