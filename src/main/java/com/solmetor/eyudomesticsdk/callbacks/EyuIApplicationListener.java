/*
 * Receives application-level events passed on by a proxy: base-context attachment, application
 * creation and configuration changes.
 */
package com.solmetor.eyudomesticsdk.callbacks;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface EyuIApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration newConfig);
}
