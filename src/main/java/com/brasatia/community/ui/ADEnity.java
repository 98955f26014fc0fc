/*
 * Immutable holder for one ticker entry: a front text, a back text and a url string, all set once
 * in the constructor and only read through the getters.
 */
package com.brasatia.community.ui;

/**
 * 公告滚动条的一条内容：前段文字、后段文字、点击时交给监听器的 url（首页传公告 id）
 */
public class ADEnity {
    private String mFront;
    private String mBack;
    private String mUrl;

    public ADEnity(String mFront, String mBack, String mUrl) {
        this.mFront = mFront;
        this.mBack = mBack;
        this.mUrl = mUrl;
    }

    public String getmFront() {
        return mFront;
    }

    public String getmBack() {
        return mBack;
    }

    public String getmUrl() {
        return mUrl;
    }
}
