/*
 * Covers the whole window with a welcome view, found again by its tag, either until it is removed
 * explicitly or for a set number of seconds. The tag keeps at most one overlay: adding again does
 * nothing, and removal takes whichever overlay carries the tag.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;

/**
 * 在 DecorView 上盖一层欢迎页：权限申请期间常驻，启动动画则按时长自动移除。
 */
public class WelcomeUtil {
    public static final String WELCOME_TAG = "eyu_welcome_view";

    /**
     * 加欢迎页，直到 delViewToDocorView 才移除
     */
    public static void addViewToDocorView(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        if (rootView.findViewWithTag(WELCOME_TAG) != null) {
            return;
        }
        View welcomeView = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "eyu_welcome_view"), null);
        welcomeView.setTag(WELCOME_TAG);
        // The view is inflated without a parent, so it gets its full-size layout params here.
        welcomeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(welcomeView);
    }

    /**
     * 欢迎动画：显示 seconds 秒后移除
     */
    public static void addViewToDocorView(final Activity activity, int seconds) {
        addViewToDocorView(activity);
        // The timer removes any tagged overlay, so a timed call made while a permanent overlay is
        // shown also removes that overlay when it fires; seconds 3 posts the removal 3000 ms
        // later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                delViewToDocorView(activity);
            }
        }, seconds * 1000L);
    }

    public static void delViewToDocorView(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        View welcomeView = rootView.findViewWithTag(WELCOME_TAG);
        if (welcomeView != null) {
            rootView.removeView(welcomeView);
        }
    }
}
