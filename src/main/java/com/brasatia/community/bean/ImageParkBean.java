/*
 * Pairs an image id with its source string, the same two-field shape as OrderDetailBean.ParkLotImg
 * and ParkInfoBean.DataBean.LotImgBean, although the three are separate types.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.io.Serializable;

public class ImageParkBean extends Bean_S_Base implements Serializable{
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
