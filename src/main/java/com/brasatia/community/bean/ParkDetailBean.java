/*
 * Describes one parking lot and its service offer in flat string fields, with two lists of image
 * strings. Every scalar, including prices, counts, coordinates and flags, is kept as text, so
 * conversion and checks happen wherever the values are used. The setters store values and list
 * references as given, with no validation.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.io.Serializable;
import java.util.List;

/**
 * A similar lot record lives in ParkInfoBean.DataBean under different field names, for example
 * lot_img_arr there against part_lot_img_arr here, so values cannot be copied across by name.
 */
public class ParkDetailBean extends Bean_S_Base implements Serializable {

    private String park_lot_id;
    private String name;
    /**
     * service_status, service_set_status, park_lot_status and precinct_service_status are four
     * status strings set independently; no method combines them into one state.
     */
    private String service_status;
    private String service_set_status;
    private String park_lot_status;
    /**
     * price and market_price are separate strings; nothing here compares them or requires one to
     * be lower than the other.
     */
    private String price;
    private String market_price;
    /**
     * price_unit and price_unit_str are independent fields, so updating one leaves the other
     * unchanged.
     */
    private String price_unit;
    private String price_unit_str;
    private String service_num;
    private String city_name;
    /**
     * Unlike ComboDetailBean's boolean isSelected, this is a String with no false default: it
     * stays null until set and accepts any text.
     */
    private String is_selected;
    private String address;
    private String precinct_id;
    /**
     * 已售量
     */
    private String already_sold;

    /**
     * Coordinates are text; Double.parseDouble throws NumberFormatException on empty or
     * non-numeric text and NullPointerException on null, so parsing them needs guarding.
     */
    private String longitude;

    private String latitude;

    /**
     * Stored as plain text next to the coordinates; no unit or format is enforced here.
     */
    private String location_range;

    private String precinct_service_status;

    /**
     * Both image lists hold plain strings rather than image objects, and the getters return the
     * stored list itself, so a caller that modifies it changes this bean.
     */
    private List<String> part_lot_img_arr;

    private List<String> service_img_arr;


    public String getPrecinct_id() {
        return precinct_id;
    }

    public void setPrecinct_id(String precinct_id) {
        this.precinct_id = precinct_id;
    }

    public String getPark_lot_id() {
        return park_lot_id;
    }

    public void setPark_lot_id(String park_lot_id) {
        this.park_lot_id = park_lot_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocation_range() {
        return location_range;
    }

    public void setLocation_range(String location_range) {
        this.location_range = location_range;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrecinct_service_status() {
        return precinct_service_status;
    }

    public void setPrecinct_service_status(String precinct_service_status) {
        this.precinct_service_status = precinct_service_status;
    }

    public String getPark_lot_status() {
        return park_lot_status;
    }

    public void setPark_lot_status(String park_lot_status) {
        this.park_lot_status = park_lot_status;
    }

    public String getService_status() {
        return service_status;
    }

    public void setService_status(String service_status) {
        this.service_status = service_status;
    }

    public String getService_set_status() {
        return service_set_status;
    }

    public void setService_set_status(String service_set_status) {
        this.service_set_status = service_set_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public String getPrice_unit_str() {
        return price_unit_str;
    }

    public void setPrice_unit_str(String price_unit_str) {
        this.price_unit_str = price_unit_str;
    }

    public String getAlready_sold() {
        return already_sold;
    }

    public void setAlready_sold(String already_sold) {
        this.already_sold = already_sold;
    }

    public String getService_num() {
        return service_num;
    }

    public void setService_num(String service_num) {
        this.service_num = service_num;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public List<String> getPart_lot_img_arr() {
        return part_lot_img_arr;
    }

    public void setPart_lot_img_arr(List<String> part_lot_img_arr) {
        this.part_lot_img_arr = part_lot_img_arr;
    }

    public List<String> getService_img_arr() {
        return service_img_arr;
    }

    public void setService_img_arr(List<String> service_img_arr) {
        this.service_img_arr = service_img_arr;
    }
}
