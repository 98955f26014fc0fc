/*
 * Reply model for quick login: data carries the numeric user id, the auth token and the raw
 * comma-separated text of the user's community ids.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

/**
 * 快捷登录 User/quickLogin 的回复
 */
public class LoginBean extends Bean_S_Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userId;
        private String authToken;
        /**
         * Example: "3,8" splits into two ids; an empty string means no community.
         */
        private String precinct;//所属小区 id，逗号分隔，可为空

        public int getUserId() {
            return userId;
        }

        public String getAuthToken() {
            return authToken;
        }

        public String getPrecinct() {
            return precinct;
        }
    }
}
