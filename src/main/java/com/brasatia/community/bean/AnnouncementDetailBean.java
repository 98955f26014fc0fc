/*
 * Reply model for a single announcement: code and msg come from the base class, and data holds one
 * DataEntity whose fields are all plain strings, including the time and the type codes.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

/**
 * 公告详情 Notice/getNoticeInfo: data 是单条公告，content 为 HTML 文本
 */
public class AnnouncementDetailBean extends Bean_S_Base {

    /**
     * Stays null unless filled by parsing or setData, so callers check it before reading any
     * field.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * One announcement; every field is a String, so callers parse times or compare type codes as
     * text.
     */
    public static class DataEntity {
        private String noticeId;
        private String title;
        private String precinctName;//发布小区
        /**
         * Markup rather than plain text, so it needs an HTML-capable view or parser before
         * display.
         */
        private String content;
        /**
         * Kept as the raw text sent by the server; no date parsing happens in this class.
         */
        private String pushTime;
        private String noticeType;
        private String pushType;

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrecinctName() {
            return precinctName;
        }

        public void setPrecinctName(String precinctName) {
            this.precinctName = precinctName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPushTime() {
            return pushTime;
        }

        public void setPushTime(String pushTime) {
            this.pushTime = pushTime;
        }

        public String getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(String noticeType) {
            this.noticeType = noticeType;
        }

        public String getPushType() {
            return pushType;
        }

        public void setPushType(String pushType) {
            this.pushType = pushType;
        }
    }
}
