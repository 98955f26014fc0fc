/*
 * Describes one selectable service package as string fields plus a local selection flag; prices,
 * counts and status are all text, and isSelected is the only non-string state.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.io.Serializable;

/**
 * A price such as 12.50 or an already_sold value such as 30 is stored as text, so any arithmetic
 * needs parsing first; null or non-numeric values are passed through unchanged.
 */
public class ComboDetailBean extends Bean_S_Base implements Serializable {

    private String service_allday_set_id;
    private String service_set_id;
    private String name;
    private String service_num;
    private String price;
    private String market_price;
    private String time_interval;
    private String status;
    private String already_sold;
    /**
     * Starts false on every new instance and is not transient, so a selection made in memory goes
     * along when the object is serialized; the accessors expose it as the bean property "selected"
     * through isSelected and setSelected.
     */
    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setService_allday_set_id(String service_allday_set_id) {
        this.service_allday_set_id = service_allday_set_id;
    }

    public String getService_allday_set_id() {
        return service_allday_set_id;
    }

    public void setService_set_id(String service_set_id) {
        this.service_set_id = service_set_id;
    }

    public String getService_set_id() {
        return service_set_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setService_num(String service_num) {
        this.service_num = service_num;
    }

    public String getService_num() {
        return service_num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setTime_interval(String time_interval) {
        this.time_interval = time_interval;
    }

    public String getTime_interval() {
        return time_interval;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setAlready_sold(String already_sold) {
        this.already_sold = already_sold;
    }

    public String getAlready_sold() {
        return already_sold;
    }
}
