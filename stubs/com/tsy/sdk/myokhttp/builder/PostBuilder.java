// Stand-in for the MyOkHttp library (not served): POST of a form, reply to a JsonResponseHandler.
package com.tsy.sdk.myokhttp.builder;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PostBuilder {
    private final MyOkHttp myOkHttp;
    private String url;
    private Object tag;
    private Map<String, String> params;

    public PostBuilder(MyOkHttp myOkHttp) {
        this.myOkHttp = myOkHttp;
    }

    public PostBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** a failure while building the request goes to onFailure(0, message) at once */
    public void enqueue(final JsonResponseHandler handler) {
        try {
            // This stub only builds a form body from params, while the library's PostBuilder can
            // also send a JSON body set through jsonParams.
            FormBody.Builder body = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    body.add(e.getKey(), e.getValue());
                }
            }
            Request.Builder request = new Request.Builder().url(url).post(body.build());
            if (tag != null) {
                request.tag(tag);
            }
            myOkHttp.getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.postFailure(0, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    handler.onSuccess(response);
                }
            });
        } catch (Exception e) {
            handler.onFailure(0, e.getMessage());
        }
    }
}
