/*
 * Callback receiving either a response string or a failed OkHttp call, plus an id.
 */
package com.brasatia.community.utils;

import okhttp3.Call;

public abstract class QiYiCallBack {
    public abstract void onResponse(String response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
