/*
 * Reply model for parking-lot lists: data holds an optional page count and the lots themselves as
 * ParkDetailBean items, so several list requests share this one shape.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.util.List;

/**
 * 停车场列表 ParkLotManage/GetParkLotList 等，每项为一个 ParkDetailBean
 */
public class ParkListBean extends Bean_S_Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Call getPageInfo and null-check the result before calling getTotalPage.
         */
        private PageInfoBean pageInfo;//可为空
        private List<ParkDetailBean> dataList;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<ParkDetailBean> getDataList() {
            return dataList;
        }

        public static class PageInfoBean {
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }
    }
}
