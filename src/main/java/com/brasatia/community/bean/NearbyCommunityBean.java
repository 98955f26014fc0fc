/*
 * Holds a single community name string; the explicit no-arg constructor leaves it null until the
 * setter is called, and the setter accepts any value, including null.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.io.Serializable;

public class NearbyCommunityBean extends Bean_S_Base implements Serializable {

    private String txtv_community_name;

    public NearbyCommunityBean() {
    }

    public String getTxtv_community_name() {
        return txtv_community_name;
    }

    public void setTxtv_community_name(String txtv_community_name) {
        this.txtv_community_name = txtv_community_name;
    }
}
