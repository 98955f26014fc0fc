/*
 * Reply model for the terms of service: data has a single content field, to be rendered as HTML
 * rather than shown as plain text.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

/**
 * 服务条款 common/serviceProvision: content 为 HTML 片段
 */
public class ServerBean extends Bean_S_Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
