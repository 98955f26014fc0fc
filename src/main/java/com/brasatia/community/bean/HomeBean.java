/*
 * Describes one entry of a multi-type list: HomeViewType selects one of the five constants, and
 * the other fields carry the content that kind of entry uses; nothing ties a type to the fields
 * that are filled.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.io.Serializable;
import java.util.List;

public class HomeBean extends Bean_S_Base implements Serializable {
    /**
     * Values run from 0 to 4 with no gaps, and HomeViewType defaults to 0, so an instance whose
     * type is never set reads as HOME_HEADER.
     */
    public static final int HOME_HEADER = 0;
    public static final int HOME_MESSAGE = 1;
    public static final int HOME_BANNER = 2;
    public static final int HOME_LIST_VIEW = 3;
    public static final int HOME_BOTTOM_IMG = 4;
    private int HomeViewType;
    /**
     * Set independently of messageList, so it can differ from messageList.size(); it starts at 0
     * and is never computed.
     */
    private int msgCount = 0;
    private List<MessageBean.DataBean.DataListBean> messageList;
    private List<BeannerBean.DataBean.DataListBean.TopBean> bannerList;
    private List<OrderDetailBean> orderList;
    /**
     * banner1 and banner2 share bannerList's element type but are separate references; the setters
     * keep the caller's list itself, so later changes to it show through the getters.
     */
    private List<BeannerBean.DataBean.DataListBean.TopBean> banner1;
    private List<BeannerBean.DataBean.DataListBean.TopBean> banner2;

    public int getHomeViewType() {
        return HomeViewType;
    }

    /**
     * Accepts any int, not only the five constants, so an out-of-range value is stored as given.
     */
    public void setHomeViewType(int homeViewType) {
        HomeViewType = homeViewType;
    }

    public List<MessageBean.DataBean.DataListBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageBean.DataBean.DataListBean> messageList) {
        this.messageList = messageList;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public List<BeannerBean.DataBean.DataListBean.TopBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BeannerBean.DataBean.DataListBean.TopBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<OrderDetailBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderDetailBean> orderList) {
        this.orderList = orderList;
    }

    public List<BeannerBean.DataBean.DataListBean.TopBean> getBanner1() {
        return banner1;
    }

    public void setBanner1(List<BeannerBean.DataBean.DataListBean.TopBean> banner1) {
        this.banner1 = banner1;
    }

    public List<BeannerBean.DataBean.DataListBean.TopBean> getBanner2() {
        return banner2;
    }

    public void setBanner2(List<BeannerBean.DataBean.DataListBean.TopBean> banner2) {
        this.banner2 = banner2;
    }
}
