/*
 * Opens a URL when run, either inside the app through EyuWebJumpActivity or in an external app the
 * user picks from a system chooser.
 */
package com.solmetor.eyudomesticsdk.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solmetor.eyudomesticsdk.activity.EyuWebJumpActivity;

public final class UrlOpener implements Runnable {
    public final boolean useInAppBrowser;
    public final Activity activity;
    public final String url;

    public UrlOpener(boolean useInAppBrowser, Activity activity, String url) {
        this.useInAppBrowser = useInAppBrowser;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        if (useInAppBrowser) {
            Intent intent = new Intent(activity, EyuWebJumpActivity.class);
            // The URL goes to the in-app activity as the "url" extra.
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // The chooser appears only if some activity can handle ACTION_VIEW for this URI;
                // otherwise nothing opens. Any exception is caught, and the call returns without
                // opening anything.
                if (null != intent.resolveActivity(activity.getPackageManager())) {
                    activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                }
            } catch (Exception e) {
            }
        }
    }
}
