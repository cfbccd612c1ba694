/*
 * Listens to the exit confirmation dialog and reports the outcome to the game through an
 * EyuBoolCallback. Cancelling dismisses the dialog and reports failure at once. Confirming shuts
 * down the floating window, ads and play-time monitoring, then reports success 100 ms later on the
 * SdkController handler through ExitSuccessRunnable.
 */
package com.solmetor.eyudomesticsdk.playtime;

import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.dialog.ExitConfirmDialog;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.solmetor.eyudomesticsdk.sdk.plugin.point.FloatManager;

public class ExitDialogCallback implements ExitConfirmDialog.ExitConfirmListener{
    public final SdkController sdkController;
    public final EyuBoolCallback callback;

    public ExitDialogCallback(SdkController sdkController, EyuBoolCallback callback) {
        this.sdkController = sdkController;
        this.callback = callback;
    }


    @Override
    public void cancle(ExitConfirmDialog dialog) {
        dialog.dismiss();
        if (callback != null) {
            callback.EyuBoolFailCallBack(true);
        }
    }

    @Override
    public void exit(ExitConfirmDialog dialog) {
        dialog.dismiss();
        FloatManager.getInstance().onDestory();
        AdsManager.onExitApp();
        PlayTimeMonitor.getInstance().stopMonitor();
        // Success is posted rather than called directly, so the game hears it only after the
        // teardown calls above have returned. The runnable checks callback for null itself.
        sdkController.handler.postDelayed(new ExitSuccessRunnable(this), 100);
    }
}
