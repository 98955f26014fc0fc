/*
 * Extends UserLoginBean; the constructor passes the name and password straight to the parent,
 * which stores them.
 */
package com.brasatia.community.bean;

import android.media.Image;

import java.io.Serializable;

public class UserMyBean extends UserLoginBean implements Serializable {
    private Image heand;
    private int coupons_number;
    private int integrak_number;

    public UserMyBean(String userName, String passWord) {
        super(userName, passWord);
    }
}
