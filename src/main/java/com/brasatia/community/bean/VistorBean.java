/*
 * Model for the data part of the visitor-list reply, so it does not extend Bean_S_Base; it holds a
 * page count and visitor entries, and only the entries are Serializable.
 */
package com.brasatia.community.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 访客列表，由 User/getVisitorList 回复的 data 部分解析；一个访客 DataList 经 Intent 传递
 */
public class VistorBean {
    private PageInfo pageInfo;
    private List<DataList> dataList;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public List<DataList> getDataList() {
        return dataList;
    }

    public static class PageInfo {
        /**
         * Spelled totalPages here, unlike totalPage in the other list beans.
         */
        private int totalPages;

        public int getTotalPages() {
            return totalPages;
        }
    }

    public static class DataList implements Serializable {
        private String visitorId;
        private String visitorToken;
        private String name;
        private String expiryDate;//有效期至
        /**
         * The only mutable field: the status can be changed in memory, e.g. from "-1" to "0",
         * without rebuilding the entry.
         */
        private String status;//"0" 可用, "1" 已使用, "2" 已作废, "3" 已过期, "-1" 刚添加

        public String getVisitorId() {
            return visitorId;
        }

        public String getVisitorToken() {
            return visitorToken;
        }

        public String getName() {
            return name;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
