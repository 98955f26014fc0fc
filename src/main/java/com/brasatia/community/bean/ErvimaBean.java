/*
 * Pair of visitor id and token written into a QR code; the fields are set only by the two-argument
 * constructor, and the empty one leaves both null.
 */
package com.brasatia.community.bean;

/**
 * 访客二维码的内容，经 Gson 转成 {"visitorId":...,"visitorToken":...} 文本
 */
public class ErvimaBean {
    private String visitorId;
    private String visitorToken;

    public ErvimaBean() {
    }

    public ErvimaBean(String visitorId, String visitorToken) {
        this.visitorId = visitorId;
        this.visitorToken = visitorToken;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public String getVisitorToken() {
        return visitorToken;
    }
}
