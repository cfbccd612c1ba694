/*
 * Delivers the delayed exit success to the game. When run, it calls EyuBoolSuccessCallBack(true)
 * on the callback held by its ExitDialogCallback, or does nothing if that callback is null.
 */
package com.solmetor.eyudomesticsdk.playtime;

public class ExitSuccessRunnable implements Runnable{

    public final ExitDialogCallback exitDialogCallback;

    public ExitSuccessRunnable(ExitDialogCallback exitDialogCallback) {
        this.exitDialogCallback = exitDialogCallback;
    }

    @Override
    public void run() {
        if (exitDialogCallback.callback != null) {
            exitDialogCallback.callback.EyuBoolSuccessCallBack(true);

        }
    }
}
