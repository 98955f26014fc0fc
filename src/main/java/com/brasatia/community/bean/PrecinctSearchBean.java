/*
 * Search reply with a flat list of MyCommunityBean results and no page info, so callers track the
 * page number themselves.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.util.List;

/**
 * 按名称搜索小区 Common/GetPrecinctListByName，每页至多 10 条
 */
public class PrecinctSearchBean extends Bean_S_Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MyCommunityBean> dataList;

        public List<MyCommunityBean> getDataList() {
            return dataList;
        }
    }
}
