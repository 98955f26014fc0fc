/*
 * Plain community record reused by several replies; every field, including the count of
 * applicants, is text and read-only.
 */
package com.brasatia.community.bean;

/**
 * 一个小区（我的小区、附近小区、搜索结果共用）
 */
public class MyCommunityBean {
    private String id;
    private String name;
    private String apply_cnt;//已申请开通的人数

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getApply_cnt() {
        return apply_cnt;
    }
}
