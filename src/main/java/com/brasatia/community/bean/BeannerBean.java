/*
 * Reply model for the home-page advertisements: data wraps a DataListBean holding three lists of
 * the same TopBean type, so the carousel and the two single banners share one image-and-link
 * shape.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.util.List;

/**
 * 首页广告 Common/GetAdInfo: top 为轮播图，banner1/banner2 为两张单图
 */
public class BeannerBean extends Bean_S_Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DataListBean dataList;

        public DataListBean getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private List<TopBean> top;
            /**
             * A list even though one image is shown, so read the first element and check for an
             * empty list first.
             */
            private List<TopBean> banner1;
            private List<TopBean> banner2;

            public List<TopBean> getTop() {
                return top;
            }

            public List<TopBean> getBanner1() {
                return banner1;
            }

            public List<TopBean> getBanner2() {
                return banner2;
            }

            /**
             * 一张广告图；url 为空串时点击不跳转
             */
            public static class TopBean {
                private String source_img;
                /**
                 * Compare against the empty string, not only null, before following a click.
                 */
                private String url;

                public String getSource_img() {
                    return source_img;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
