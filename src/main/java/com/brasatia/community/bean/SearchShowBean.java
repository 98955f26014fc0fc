/*
 * Place record used both for search results and for saved history rows; Serializable so it can be
 * put into Intent or Bundle extras, and the afinal @Table annotation binds it to a local table.
 */
package com.brasatia.community.bean;

import net.tsz.afinal.annotation.sqlite.Table;

import java.io.Serializable;

/**
 * 地点搜索结果和搜索历史（本地表 SearchShowBean，id 自增）
 */
@Table(name = "SearchShowBean")
public class SearchShowBean implements Serializable {
    private int id;
    private String name;
    /**
     * Coordinates are doubles here, unlike the String coordinates in the order beans.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
