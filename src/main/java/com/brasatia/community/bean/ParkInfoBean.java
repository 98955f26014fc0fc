/*
 * Wraps a single parking-lot record in one data field. The record holds lot details as strings,
 * lists of image strings, and a list of ComboDetailBean packages. Every detail is reached through
 * getData(), which returns null until setData is called.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.io.Serializable;
import java.util.List;

public class ParkInfoBean extends Bean_S_Base implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static, it can be created without an outer ParkInfoBean; it implements Serializable,
     * and so does ComboDetailBean, the element type of its package list.
     */
    public static class DataBean implements Serializable {

        private String content;
        private String park_lot_id;
        private String park_lot_name;
        private String precinct_id;
        private String service_hotline;
        private String service_id;
        private String longitude;
        private String latitude;
        private String address;

        /**
         * lot_img_arr and service_img_arr hold plain strings, and their setters keep the caller's
         * list rather than a copy.
         */
        private List<String> lot_img_arr;

        /**
         * Each element is a full ComboDetailBean that carries its own isSelected flag, so
         * selection state set on these objects travels with this list.
         */
        private List<ComboDetailBean> dataList;

        /**
         * Fields and accessors are interleaved; Java lets a method use a field declared further
         * down, so the order has no effect.
         */
        public String getIs_exist_car() {
            return is_exist_car;
        }

        public void setIs_exist_car(String is_exist_car) {
            this.is_exist_car = is_exist_car;
        }

        /**
         * is_exist_car and already_sold are strings, so flags and counts arrive as text and are
         * returned unchanged.
         */
        private String is_exist_car;
        private String already_sold;

        public List<String> getService_img_arr() {
            return service_img_arr;
        }

        public void setService_img_arr(List<String> service_img_arr) {
            this.service_img_arr = service_img_arr;
        }

        private List<String> service_img_arr;

        public String getPark_lot_id() {
            return park_lot_id;
        }

        public void setPark_lot_id(String park_lot_id) {
            this.park_lot_id = park_lot_id;
        }

        public String getPrecinct_id() {
            return precinct_id;
        }

        public void setPrecinct_id(String precinct_id) {
            this.precinct_id = precinct_id;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getPark_lot_name() {
            return park_lot_name;
        }

        public void setPark_lot_name(String park_lot_name) {
            this.park_lot_name = park_lot_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getService_hotline() {
            return service_hotline;
        }

        public void setService_hotline(String service_hotline) {
            this.service_hotline = service_hotline;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAlready_sold() {
            return already_sold;
        }

        public void setAlready_sold(String already_sold) {
            this.already_sold = already_sold;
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

        public List<ComboDetailBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<ComboDetailBean> dataList) {
            this.dataList = dataList;
        }

        public List<String> getLot_img_arr() {
            return lot_img_arr;
        }

        public void setLot_img_arr(List<String> lot_img_arr) {
            this.lot_img_arr = lot_img_arr;
        }

        /**
         * Has the same id and source shape as ImageParkBean but is a separate type; being static,
         * it can be built without any enclosing instance.
         */
        public static class LotImgBean implements Serializable {
            private String img_id;
            private String img_src;

            public String getImg_id() {
                return img_id;
            }

            public void setImg_id(String img_id) {
                this.img_id = img_id;
            }

            public String getImg_src() {
                return img_src;
            }

            public void setImg_src(String img_src) {
                this.img_src = img_src;
            }
        }

    }

}
