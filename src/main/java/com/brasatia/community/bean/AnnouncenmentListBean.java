/*
 * Reply model for one page of announcements: data pairs a PageInfoEntity carrying the overall
 * count with the entries on the current page, each a DataListEntity of string fields. Paging
 * decisions use the total, while read state and type are codes compared as text.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.util.List;

/**
 * 公告列表 Notice/getNoticeList: data 含分页信息和当前页的公告
 */
public class AnnouncenmentListBean extends Bean_S_Base {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Counts across all pages, so its value can exceed the size of dataList.
         */
        private PageInfoEntity pageInfo;
        private List<DataListEntity> dataList;

        public PageInfoEntity getPageInfo() {
            return pageInfo;
        }

        public List<DataListEntity> getDataList() {
            return dataList;
        }

        public static class PageInfoEntity {
            /**
             * A String, so it must be parsed to a number before comparing, e.g. "23" against 20
             * items already loaded.
             */
            private String totalCount;//全部页的公告总数

            public String getTotalCount() {
                return totalCount;
            }
        }

        public static class DataListEntity {
            private String noticeId;
            private String title;
            private String content;
            /**
             * A String code, so compare with "1", not the int 1.
             */
            private String noticeType;//"1" 物业公告
            /**
             * Fixed-width text, so entries in this format sort the same way as strings and as
             * times.
             */
            private String pushTime;//yyyy-MM-dd HH:mm:ss
            private String pushType;
            /**
             * A setter exists, so an entry's read flag can be switched to "1" in memory.
             */
            private String isRead;//"0" 未读, "1" 已读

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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getNoticeType() {
                return noticeType;
            }

            public void setNoticeType(String noticeType) {
                this.noticeType = noticeType;
            }

            public String getPushTime() {
                return pushTime;
            }

            public void setPushTime(String pushTime) {
                this.pushTime = pushTime;
            }

            public String getPushType() {
                return pushType;
            }

            public void setPushType(String pushType) {
                this.pushType = pushType;
            }

            public String getIsRead() {
                return isRead;
            }

            public void setIsRead(String isRead) {
                this.isRead = isRead;
            }
        }
    }
}
