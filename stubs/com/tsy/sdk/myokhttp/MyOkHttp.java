// Stand-in for the MyOkHttp library (not served): a small wrapper that hands the work to okhttp3.
package com.tsy.sdk.myokhttp;

import com.tsy.sdk.myokhttp.builder.PostBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Keeps one static OkHttpClient, set by the first constructor call.
 */
public class MyOkHttp {
    private static OkHttpClient client;

    public MyOkHttp() {
        this(null);
    }

    public MyOkHttp(OkHttpClient okHttpClient) {
        synchronized (MyOkHttp.class) {
            if (client == null) {
                client = okHttpClient != null ? okHttpClient : new OkHttpClient();
            }
        }
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public PostBuilder post() {
        return new PostBuilder(this);
    }

    /** cancels queued and running calls with this tag */
    public void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
