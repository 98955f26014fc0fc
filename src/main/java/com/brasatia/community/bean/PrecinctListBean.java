/*
 * Reply model for communities in a city: data wraps a DataListBean with two MyCommunityBean lists,
 * the user's own communities and the nearby ones, so both sections come from one request.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.util.List;

/**
 * 按城市取小区 Common/GetPrecinctList: 我的小区和附近的小区
 */
public class PrecinctListBean extends Bean_S_Base {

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
            private List<MyCommunityBean> user_precinct;
            /**
             * Either list may be null or empty independently of the other.
             */
            private List<MyCommunityBean> user_near_precinct;

            public List<MyCommunityBean> getUser_precinct() {
                return user_precinct;
            }

            public List<MyCommunityBean> getUser_near_precinct() {
                return user_near_precinct;
            }
        }
    }
}
