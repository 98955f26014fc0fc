/*
 * Reply model for a page of orders: data pairs a total page count with this page's orders.
 * PageInfoEntity and DataListEntity sit directly in the outer class rather than inside DataEntity,
 * and only DataListEntity is Serializable, so one order can be handed on while the wrappers
 * cannot.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表 Order/getOrderList；一条订单 DataListEntity 经 Intent 传递，所以可序列化
 */
public class OrderListBean extends Bean_S_Base {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private PageInfoEntity pageInfo;
        private List<DataListEntity> dataList;

        public PageInfoEntity getPageInfo() {
            return pageInfo;
        }

        public List<DataListEntity> getDataList() {
            return dataList;
        }
    }

    public static class PageInfoEntity {
        /**
         * Pages, not items: with totalPage 3, a caller that has loaded page 3 has reached the end.
         */
        private int totalPage;

        public int getTotalPage() {
            return totalPage;
        }
    }

    public static class DataListEntity implements Serializable {
        private String orderId;
        /**
         * String codes, so compare with "1" and not the int 1; both "2" and "3" count as paid.
         */
        private String orderStatus;//0 已完成, 1 待支付, 2/3 已支付, 4 已取消
        /**
         * Any value other than "2" is not a renewal; the field is text, not a number.
         */
        private String payType;//"2" 为续时
        private String parkLotId;
        private String parkLotName;
        private String precinctId;
        private String setName;//套餐名称
        /**
         * Price, coordinates and dates stay as server text; convert them before arithmetic or map
         * use.
         */
        private String price;
        private String validFrom;
        private String validTo;
        private String longitude;
        private String latitude;
        private String cityCode;
        private String address;
        /**
         * A list inside a Serializable class: the actual list and its ImageParkBean items must
         * both be serializable, or writing the order fails.
         */
        private List<ImageParkBean> parkLotImg;//平面图
        private List<ImageParkBean> serviceImg;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getPayType() {
            return payType;
        }

        public String getParkLotId() {
            return parkLotId;
        }

        public String getParkLotName() {
            return parkLotName;
        }

        public String getPrecinctId() {
            return precinctId;
        }

        public String getSetName() {
            return setName;
        }

        public String getPrice() {
            return price;
        }

        public String getValidFrom() {
            return validFrom;
        }

        public String getValidTo() {
            return validTo;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getAddress() {
            return address;
        }

        public List<ImageParkBean> getParkLotImg() {
            return parkLotImg;
        }

        public List<ImageParkBean> getServiceImg() {
            return serviceImg;
        }
    }
}
