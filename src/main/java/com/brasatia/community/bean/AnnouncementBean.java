/*
 * Holds one notice as plain string fields, filled either through the three-argument constructor or
 * through the setters one at a time; nothing is validated, and unset fields stay null.
 */
package com.brasatia.community.bean;

import java.io.Serializable;

/**
 * Unlike most of these beans it does not extend Bean_S_Base; with no serialVersionUID declared,
 * its serialized form changes whenever fields are added or removed.
 */
public class AnnouncementBean implements Serializable {

    private String txtv_date;//提交日期
    private String txtv_information;//公告信息
    private String txtv_sender_unit;//发布单位
    private String id;//推送消息ID

    private String noticeType;
    private String pushType;
    /**
     * Kept as a String rather than a boolean, so the setter accepts any text, including null.
     */
    private String isRead; //是否已读


    /**
     * Parameters come in the order sender unit, information, date, which differs from the field
     * order, so swapped arguments compile but land in the wrong fields; id, noticeType, pushType
     * and isRead stay null.
     */
    public AnnouncementBean(String txtv_sender_unit, String txtv_information, String txtv_date) {
        this.txtv_date = txtv_date;
        this.txtv_sender_unit = txtv_sender_unit;
        this.txtv_information = txtv_information;
    }

    public AnnouncementBean() {
    }

    public String getTxtv_date() {
        return txtv_date;
    }

    public String getTxtv_information() {
        return txtv_information;
    }

    public String getTxtv_sender_unit() {
        return txtv_sender_unit;
    }

    public String getId() {
        return id;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getPushType() {
        return pushType;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setTxtv_date(String txtv_date) {
        this.txtv_date = txtv_date;
    }

    public void setTxtv_information(String txtv_information) {
        this.txtv_information = txtv_information;
    }

    public void setTxtv_sender_unit(String txtv_sender_unit) {
        this.txtv_sender_unit = txtv_sender_unit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
