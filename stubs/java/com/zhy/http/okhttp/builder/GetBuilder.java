// Stand-in for com.zhy.http.okhttp.builder.GetBuilder (okhttputils): a GET with params in the
// query string. Params whose value is null are not sent.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builds one okhttp3 GET tagged for cancelTag; its URL goes through OkHttpUtils.target, so
 * stub.backend.url can redirect it, which okhttputils does not.
 */
public class GetBuilder {
    private Object tag;
    private String url;
    private Map<String, String> params;

    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        HttpUrl.Builder httpUrl = OkHttpUtils.target(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return new RequestCall(new Request.Builder().url(httpUrl.build()).tag(tag).get().build());
    }
}
