/*
 * Main-looper handler that carries out DialogManager's dialog requests, so dialogs are built,
 * shown and dismissed on the UI thread. Message what 0 closes both dialogs and empties the queue.
 * What 1 shows a fresh bind prompt and records today's first login, and what 2 shows a fresh
 * bind-phone dialog. Other codes are ignored. The dialogs and the context live in DialogManager,
 * which this handler reads and updates.
 */
package com.solmetor.eyudomesticsdk.playtime;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.dialog.BindPhoneDialog;
import com.solmetor.eyudomesticsdk.dialog.BindPromptDialog;

public class DialogHandler extends Handler {
    private final DialogManager dialogManager;
    public DialogHandler(DialogManager dialogManager, Looper looper) {
        super(looper);
        this.dialogManager = dialogManager;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Dismissing here keeps the references, so the getters still return the closed
                // dialogs until what 1 or 2 replaces them.
                if (dialogManager.getBindPhoneDialog() != null) {
                    dialogManager.getBindPhoneDialog().dismiss();
                }
                if (dialogManager.getReminderDialog() != null) {
                    dialogManager.getReminderDialog().dismiss();
                }
                // Emptying the queue drops any show request posted before this dismiss but not yet
                // handled, so a queued show cannot reopen a dialog just closed.
                removeMessages(1);
                removeCallbacksAndMessages(null);
                break;
            case 1:
                // Any prompt still open is closed and released before a new one is built, so only
                // one prompt is ever on screen.
                if (dialogManager.getReminderDialog() != null) {
                    dialogManager.getReminderDialog().dismiss();
                    dialogManager.setReminderDialog(null);
                }
                if (dialogManager.getContext() != null) {
                    dialogManager.setReminderDialog(new BindPromptDialog(dialogManager.getContext()));
                    dialogManager.getReminderDialog().show();
                    // Passing true writes first_login_time if it is still empty. After that,
                    // isFirstLoginEver returns false, and shouldShowDialog stops treating the user
                    // as a first-ever login.
                    dialogManager.isFirstLoginToday(dialogManager.getContext(), EyuTool.getUserLoginName(), true);
                }
                break;
            // What 2 replaces any open bind-phone dialog with a new BindPhoneDialog. Nothing is
            // shown while there is no context.
            case 2:
                if (dialogManager.getBindPhoneDialog() != null) {
                    dialogManager.getBindPhoneDialog().dismiss();
                    dialogManager.setBindPhoneDialog(null);
                }
                if (dialogManager.getContext() != null) {
                    dialogManager.setBindPhoneDialog(new BindPhoneDialog(dialogManager.getContext()));
                    dialogManager.getBindPhoneDialog().show();
                }
                break;
            default:
                break;
        }
    }
}
