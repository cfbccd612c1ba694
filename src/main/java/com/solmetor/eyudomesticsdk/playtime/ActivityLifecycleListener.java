/*
 * Drives a PlayTimeMonitor's shared paused flag from activity start and stop events. The flag is
 * set here before each pauseMonitor or resumeMonitor call, so every transition calls the monitor
 * at most once.
 */
package com.solmetor.eyudomesticsdk.playtime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 前后台切换时暂停/恢复防沉迷计时：最后一个界面停止时 pauseMonitor，回到前台时 resumeMonitor。
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private final PlayTimeMonitor playTimeMonitor;
    // 已启动（可见）的界面数，SDK 自己的页面切换不算进后台
    private int startedCount = 0;

    public ActivityLifecycleListener(PlayTimeMonitor playTimeMonitor) {
        this.playTimeMonitor = playTimeMonitor;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 can resume. For example, starting A and then B takes the count
        // to 1 and then 2.
        startedCount++;
        if (startedCount == 1 && playTimeMonitor.paused) {
            playTimeMonitor.paused = false;
            playTimeMonitor.resumeMonitor();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at zero stops a stop event with no counted start from pushing the count below
        // zero.
        if (startedCount > 0) {
            startedCount--;
        }
        // Going from activity A to B starts B before A stops, so the count goes 1, 2, 1 and never
        // reaches zero; only leaving every activity pauses.
        if (startedCount == 0 && !playTimeMonitor.paused) {
            playTimeMonitor.paused = true;
            playTimeMonitor.pauseMonitor();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
