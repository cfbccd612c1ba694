/*
 * UI-thread task queued by WebCloseBridge: it logs a message and finishes the activity held by
 * that bridge, which closes the web page screen.
 */
package com.solmetor.eyudomesticsdk.listeners;

import android.util.Log;

import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

public class CloseWebRunnable implements Runnable {
    private final WebCloseBridge bridge;

    public CloseWebRunnable(WebCloseBridge bridge) {
        this.bridge = bridge;
    }

    public void run() {
        Log.e(NetWorkConst.EYUTAG, "关闭关闭");
        this.bridge.activity.finish();
    }
}
