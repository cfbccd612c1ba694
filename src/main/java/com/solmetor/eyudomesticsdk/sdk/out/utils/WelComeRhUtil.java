/*
 * Shows a splash overlay over the activity's whole window for about 300 ms and then removes it.
 * The layout is inflated, sized to fill the decor view and added on top, and the end callback of a
 * timed animation takes it off again.
 */
package com.solmetor.eyudomesticsdk.sdk.out.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;

public class WelComeRhUtil {
    public static void  addMUMUWelComeView(final Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        final ViewGroup nativeView =
                (ViewGroup) inflater.inflate(ResourceUtil.getLayoutId(activity, "netease_yofun_splash_activity_layout"), null);
        nativeView.setTag("netease_yofun_splash_activity_layout.xml");
        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        // Inflating with a null parent drops the XML root's layout parameters, so the full-screen
        // size is set here.
        nativeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(nativeView);

        // Start and end alpha are both 1.0, so the overlay stays opaque and the animation acts
        // only as a 300 ms timer.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.clearAnimation();
                rootView.removeView(nativeView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        nativeView.startAnimation(alphaAnimation);

    }
}
