/*
 * Holds one visitor pass as nine string fields covering the visitor, the inviter, the precinct, an
 * expiry time and a status; nothing is parsed or validated.
 */
package com.brasatia.community.bean;

import java.io.Serializable;

/**
 * Unlike most of these beans it does not extend Bean_S_Base, and it has only the implicit
 * no-argument constructor, so every field starts null.
 */
public class VisitorCodeBean implements Serializable {

    private String visitorToken;
    private String visitorName;
    private String visitorSex;
    /**
     * Kept as text with no fixed format, so comparing it with the current time means parsing it
     * first.
     */
    private String expiryTime;
    private String precinctId;
    private String precinctName;
    private String inviterName;
    private String inviterPhone;
    /**
     * Free-form status string; the setter accepts any value, including null.
     */
    private String status;


    public void setVisitorToken(String visitorToken) {
        this.visitorToken = visitorToken;
    }

    public String getVisitorToken() {
        return visitorToken;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorSex(String visitorSex) {
        this.visitorSex = visitorSex;
    }

    public String getVisitorSex() {
        return visitorSex;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setPrecinctId(String precinctId) {
        this.precinctId = precinctId;
    }

    public String getPrecinctId() {
        return precinctId;
    }

    public void setPrecinctName(String precinctName) {
        this.precinctName = precinctName;
    }

    public String getPrecinctName() {
        return precinctName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterPhone(String inviterPhone) {
        this.inviterPhone = inviterPhone;
    }

    public String getInviterPhone() {
        return inviterPhone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
