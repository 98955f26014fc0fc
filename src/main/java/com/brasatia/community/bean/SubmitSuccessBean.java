/*
 * Reply to an order submission; the new order id arrives as an int here, while the order beans
 * keep orderId as a String.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

/**
 * 提交订单 Order/submitOrder 的回复：新订单 id
 */
public class SubmitSuccessBean extends Bean_S_Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int orderId;

        public int getOrderId() {
            return orderId;
        }
    }
}
