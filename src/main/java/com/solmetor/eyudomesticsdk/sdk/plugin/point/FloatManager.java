/*
 * Keeps one process-wide FloatManager that builds a FloatView on the first init and shows it.
 * onDestory hides, destroys and drops that view, so the next init builds a new one. Both methods
 * lock the manager and silently swallow any exception.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.point;

import android.app.Activity;

public class FloatManager {

    public volatile static FloatManager instance;

    public FloatView floatView;

    public static FloatManager getInstance() {
        // Double-checked locking; volatile makes the finished instance visible to threads that
        // skip the synchronized block.
        if (instance == null) {
            synchronized (FloatManager.class) {
                if (instance == null) {
                    instance = new FloatManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Activity activity){
        try {
            // The view keeps the Activity it was first built with; a later init with another
            // activity only calls show again.
            if (floatView == null) {
                floatView = new FloatView(activity);
            }
            floatView.show();
        }catch (Exception e) {

        }
    }

    public synchronized void onDestory() {
        try {
            if (floatView != null) {
                floatView.hide();
                floatView.destroy();
                floatView = null;
            }
        } catch (Exception e) {
        }
    }
}
