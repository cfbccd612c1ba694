/*
 * Declares hooks that forward Android activity lifecycle events, activity results and an
 * application init step. Each hook receives the activity concerned, and implementers decide what
 * each one does.
 */
package com.solmetor.eyudomesticsdk.callbacks;

import android.app.Activity;
import android.content.Intent;

/**
 * Summary:游戏生命周期接口
 */
public interface AlveLorLifeCycle {

    void onNewIntent(Activity activity, Intent intent);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void applicationInit(Activity activity);

}
