// Stand-in for the Unity engine's player view (the engine is not served): a plain FrameLayout
// that runs no game. It keeps each UnitySendMessage so a run can read what the scripts would get,
// and shows the engine's soft-input dialog k for showSoftInput.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    public static Activity currentActivity;
    /** Every message sent to the scripts, as {object, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    private k mSoftInputDialog;

    public UnityPlayer(Context context) {
        this(context, null);
    }

    /**
     * The listener is dropped, so onUnityPlayerUnloaded and onUnityPlayerQuitted never fire,
     * unlike Unity, which reports unload and quit to it.
     */
    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + object + "." + method + "(" + message + ")");
        synchronized (messages) {
            messages.add(new String[]{object, method, message});
        }
    }

    protected void showSoftInput(final String text, final int type, final boolean correction,
                                 final boolean multiline, final boolean secure, final boolean alert,
                                 final String placeholder, final int characterLimit, final boolean hideInput) {
        final UnityPlayer player = this;
        currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                mSoftInputDialog = new k(currentActivity, player, text, type, correction, multiline,
                        secure, placeholder, characterLimit, hideInput);
                mSoftInputDialog.show();
            }
        });
    }

    protected void reportSoftInputStr(String text, int kind, boolean canceled) {
        Log.i(TAG, "reportSoftInputStr " + text + " " + kind + " " + canceled);
        if (kind == 1 && mSoftInputDialog != null) {
            mSoftInputDialog.dismiss();
        }
    }

    private void nativeSoftInputLostFocus() {
        Log.i(TAG, "nativeSoftInputLostFocus");
    }

    private void nativeReportKeyboardConfigChanged() {
        Log.i(TAG, "nativeReportKeyboardConfigChanged");
    }

    /**
     * Only logs, while Unity's pause and resume suspend and restart the engine.
     */
    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }

    public void newIntent(Intent intent) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration config) {
    }

    public void lowMemory() {
    }

    /**
     * Always false here, unlike Unity, which passes the event to the engine.
     */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
