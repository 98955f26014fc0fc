/*
 * Reply model for the home-page scrolling notice bar: data carries an unread flag plus a short
 * list of items that have only an id and a title.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.util.List;

/**
 * 首页公告滚动条 Notice/getIndexNoticeList
 */
public class MessageBean extends Bean_S_Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive boolean, so it reads false whenever the reply omits it.
         */
        private boolean hasNewNotice;//true 表示有未读公告
        private List<DataListBean> dataList;

        public boolean isHasNewNotice() {
            return hasNewNotice;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private String noticeId;
            private String title;

            public String getNoticeId() {
                return noticeId;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
