/*
 * Drives the closing countdown of a PlayerHelpDialog. Each run rewrites the dialog's dismiss tip
 * with the seconds left, then reposts itself on that text view one second later, or dismisses the
 * dialog once the count is zero. All state comes from the dialog through its static accessors: the
 * counter, the view, and the runnable to repost, which is this same instance.
 */
package com.solmetor.eyudomesticsdk.dialog;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;

/** 倒计时：每秒刷新关闭提示，计数到 0 后关闭对话框。 */
public class CountdownTask implements Runnable {
        public final PlayerHelpDialog playerHelpDialog;

        public CountdownTask(PlayerHelpDialog playerHelpDialog) {
            this.playerHelpDialog = playerHelpDialog;}

        @Override
        public void run() {
            try {
                // Each run needs a context, the tip view (bound only in the dialog's onCreate) and
                // a showing dialog. If any is missing the run ends without reposting, which stops
                // the chain.
                if (playerHelpDialog.getContext() != null) {
                    if (PlayerHelpDialog.getDismissTipsView(playerHelpDialog) != null) {
                        if (playerHelpDialog.isShowing()) {
                            String dismissTips = playerHelpDialog.getContext().getString(ResourceUtil.getStringId(playerHelpDialog.getContext(), "eyu_dimiss_tips"));
                            if (PlayerHelpDialog.getButtonMode(playerHelpDialog) == 1) {
                                dismissTips = playerHelpDialog.getContext().getString(ResourceUtil.getStringId(playerHelpDialog.getContext(), "eyu_dimiss_tips"));
                            }
                            String s = String.format(dismissTips, PlayerHelpDialog.getCountdownSeconds(playerHelpDialog));
                            SpannableStringBuilder dismissTipsSpan = new SpannableStringBuilder(s);
                            int len = s.length();
                            // The last two characters of the formatted text are drawn red. Texts
                            // of two characters or fewer are set plain.
                            if (len > 2) {
                                dismissTipsSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), len - 2, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                PlayerHelpDialog.getDismissTipsView(playerHelpDialog).setText(dismissTipsSpan);
                            } else {
                                PlayerHelpDialog.getDismissTipsView(playerHelpDialog).setText(s);
                            }

                            // With the count reset to 5 by show(type), the runs display 5, 4, 3,
                            // 2, 1 and 0. The run that displays 0 dismisses, about five seconds
                            // after the first run.
                            if (PlayerHelpDialog.getCountdownSeconds(playerHelpDialog) > 0) {
                                PlayerHelpDialog.decrementCountdown(playerHelpDialog);
                                // Removing any pending copy first keeps only one callback queued
                                // on the view.
                                PlayerHelpDialog.getDismissTipsView(playerHelpDialog).removeCallbacks(PlayerHelpDialog.getCountdownRunnable(playerHelpDialog));
                                PlayerHelpDialog.getDismissTipsView(playerHelpDialog).postDelayed(PlayerHelpDialog.getCountdownRunnable(playerHelpDialog), 1000L);
                            } else {
                                PlayerHelpDialog.getDismissTipsView(playerHelpDialog).removeCallbacks(PlayerHelpDialog.getCountdownRunnable(playerHelpDialog));
                                playerHelpDialog.dismiss();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is printed and swallowed, and no repost follows, so the countdown
                // halts.
                e.printStackTrace();
            }
        }
    }
