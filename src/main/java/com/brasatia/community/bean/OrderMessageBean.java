/*
 * Reply model for one order's full details: data splits the order into four parts, namely basic
 * status, the purchased parking plan, payment amounts, and the customer with car. The outer bean
 * and every nested class implement Serializable so the whole reply can be written out in one
 * piece; adding a field whose type is not serializable would make that fail at run time with
 * NotSerializableException.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情 Order/getOrderDetail；整个对象经 Intent 传递，所以各层都可序列化
 */
public class OrderMessageBean extends Bean_S_Base implements Serializable {

    /**
     * Bean_S_Base is Serializable too, so code and msg travel together with the data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private BasicInfoBean basicInfo;
        private SetInfoBean setInfo;
        /**
         * Read through getPayInfo and test for null before showing amounts, since an unpaid order
         * may lack it.
         */
        private PayInfoBean payInfo;//未支付时可为空
        private CustomerInfoBean customerInfo;

        public BasicInfoBean getBasicInfo() {
            return basicInfo;
        }

        public SetInfoBean getSetInfo() {
            return setInfo;
        }

        public PayInfoBean getPayInfo() {
            return payInfo;
        }

        public CustomerInfoBean getCustomerInfo() {
            return customerInfo;
        }
    }

    /**
     * Two ids: orderId and orderCode are separate fields and need not match.
     */
    public static class BasicInfoBean implements Serializable {
        private String orderId;
        private String orderCode;//订单编号
        /**
         * Uses the same "2" renewal code as payType in the order list, compared as text.
         */
        private String orderType;//"2" 为续时订单
        /**
         * Same code table as OrderListBean.DataListEntity.orderStatus, so list and detail statuses
         * can be treated alike.
         */
        private String orderStatus;//0 已完成, 1 待支付, 2/3 已支付, 4 已取消
        private String createTime;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    /**
     * The plan bought and where it applies, including the lot's coordinates and city code as text.
     */
    public static class SetInfoBean implements Serializable {
        private String parkLotId;
        private String parkLotName;
        private String parkLotAddress;
        private String precinctId;
        private String precinctName;
        private String setName;//套餐名称
        private String setPrice;
        private String validFrom;
        private String validTo;
        /**
         * Primitive boolean named with an is_ prefix, which is why the getter reads isIs_overtime;
         * it defaults to false.
         */
        private boolean is_overtime;//是否已过期
        private String longitude;
        private String latitude;
        private String cityCode;
        /**
         * Both image lists hold ImageParkBean objects, which must be serializable for this class
         * to be written out.
         */
        private List<ImageParkBean> parkLotImg;//平面图
        private List<ImageParkBean> serviceImg;

        public String getParkLotId() {
            return parkLotId;
        }

        public String getParkLotName() {
            return parkLotName;
        }

        public String getParkLotAddress() {
            return parkLotAddress;
        }

        public String getPrecinctId() {
            return precinctId;
        }

        public String getPrecinctName() {
            return precinctName;
        }

        public String getSetName() {
            return setName;
        }

        public String getSetPrice() {
            return setPrice;
        }

        public String getValidFrom() {
            return validFrom;
        }

        public String getValidTo() {
            return validTo;
        }

        public boolean isIs_overtime() {
            return is_overtime;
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

        public List<ImageParkBean> getParkLotImg() {
            return parkLotImg;
        }

        public List<ImageParkBean> getServiceImg() {
            return serviceImg;
        }
    }

    public static class PayInfoBean implements Serializable {
        /**
         * Three separate amounts as text: order, total and paid; parse each before arithmetic,
         * e.g. when comparing payPrice with totalPrice.
         */
        private String orderPrice;
        private String totalPrice;
        private String payPrice;

        public String getOrderPrice() {
            return orderPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getPayPrice() {
            return payPrice;
        }
    }

    public static class CustomerInfoBean implements Serializable {
        private String carId;
        private String carNumber;
        private String customerName;
        private String customerPhone;

        public String getCarId() {
            return carId;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }
    }
}
