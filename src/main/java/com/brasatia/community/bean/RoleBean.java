/*
 * Reply model where data is directly a list, unlike most replies that wrap an object; each entry
 * pairs a community id and name with the user's role type as text.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.util.List;

/**
 * 用户所在小区及身份 User/getPrecinctList; data 为空表示没有小区
 */
public class RoleBean extends Bean_S_Base {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String precinctId;
        private String name;//小区名称
        private String roleType;//身份类型

        public String getPrecinctId() {
            return precinctId;
        }

        public String getName() {
            return name;
        }

        public String getRoleType() {
            return roleType;
        }
    }
}
