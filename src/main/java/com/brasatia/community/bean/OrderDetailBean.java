/*
 * Holds one order's summary as strings, plus a list of image entries that are each an inner
 * ParkLotImg with an id and a source.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean extends Bean_S_Base implements Serializable {
    private String orderId;
    private String parkLotName;
    private String setName;
    private String orderStatus;
    /**
     * The validity bounds are free-form strings; nothing here parses them or checks that
     * orderValidFrom comes before orderValidTo.
     */
    private String orderValidFrom;
    private String orderValidTo;

    /**
     * The setter keeps the caller's list itself, so changes made to that list later are visible
     * through getParkLotImg.
     */
    private List<ParkLotImg> parkLotImg;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setParkLotName(String parkLotName) {
        this.parkLotName = parkLotName;
    }

    public String getParkLotName() {
        return parkLotName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public String getSetName() {
        return setName;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setParkLotImg(List<ParkLotImg> parkLotImg) {
        this.parkLotImg = parkLotImg;
    }

    public List<ParkLotImg> getParkLotImg() {
        return parkLotImg;
    }

    public void setOrderValidFrom(String orderValidFrom) {
        this.orderValidFrom = orderValidFrom;
    }

    public String getOrderValidFrom() {
        return orderValidFrom;
    }

    public void setOrderValidTo(String orderValidTo) {
        this.orderValidTo = orderValidTo;
    }

    public String getOrderValidTo() {
        return orderValidTo;
    }

    /**
     * As a non-static inner class, each ParkLotImg holds a reference to an enclosing
     * OrderDetailBean, so it must be created as outer.new ParkLotImg(), and serializing one also
     * serializes that outer instance.
     */
    public class ParkLotImg implements Serializable {
        private String img_id;
        private String img_src;

        public void setImg_id(String img_id) {
            this.img_id = img_id;
        }

        public String getImg_id() {
            return img_id;
        }


        public void setImg_src(String img_src) {
            this.img_src = img_src;
        }

        public String getImg_src() {
            return img_src;
        }
    }
}
