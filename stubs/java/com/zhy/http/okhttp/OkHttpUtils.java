// Stand-in for com.zhy.http.okhttp.OkHttpUtils (okhttputils): hands each request to okhttp3 and
// calls back on the main thread. When the system property stub.backend.url is set, every request
// goes to that scheme/host/port instead, keeping path and query.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Cancels the queued and running calls built with this tag. */
    public void cancelTag(Object tag) {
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

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Handler getDelivery() {
        return mainHandler;
    }

    /** The request URL, sent to stub.backend.url when that property is set. */
    public static HttpUrl target(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String backend = System.getProperty("stub.backend.url");
        if (backend == null || backend.isEmpty()) {
            return httpUrl;
        }
        HttpUrl base = HttpUrl.get(backend);
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
