/*
 * Resets the FAQ title tap count to zero when a message with what == 2 arrives; messages with any
 * other code are ignored.
 */
package com.solmetor.eyudomesticsdk.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solmetor.eyudomesticsdk.FAQ.EyuFaqActivity;

/**
 * 标题连续点击计数：2 秒内没有再点击时清零
 */
public class FaqHandler extends Handler {
    private final EyuFaqActivity activity;

    public FaqHandler(EyuFaqActivity activity, Looper looper) {
        // Messages are handled on the looper passed in, so the reset runs on that looper's thread.
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            EyuFaqActivity.setClickCount(activity, 0);
        }
    }
}
