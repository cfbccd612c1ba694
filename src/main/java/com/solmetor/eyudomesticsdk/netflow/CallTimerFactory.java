package com.solmetor.eyudomesticsdk.netflow;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Gives each OkHttp call its own timing listener, numbered upward from 1.
 */
public final class CallTimerFactory implements EventListener.Factory {
    public final AtomicLong callCounter = new AtomicLong(1);

    @Override
    public EventListener create(Call call) {
        // getAndIncrement keeps ids unique even when calls are created on several threads.
        long id = callCounter.getAndIncrement();
        return new CallTimingListener(id, call.request().url(), System.nanoTime());
    }
}
