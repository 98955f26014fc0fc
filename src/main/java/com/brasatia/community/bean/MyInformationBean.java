/*
 * Reply model for the user's profile page: data mixes display strings with integer counters for
 * coupons, points and orders, plus a new-notice flag.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

/**
 * 用户信息 user/getUserInfo
 */
public class MyInformationBean extends Bean_S_Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String realName;
        private String telephone;
        /**
         * Check for the empty string, not only null, before loading the avatar.
         */
        private String profileImg;//头像地址，没有时为空串
        private String roleDesc;//如 "业主"
        /**
         * Kept as text so leading zeros and separators survive.
         */
        private String serviceTel;//客服电话
        /**
         * Counters are primitive ints, so an absent value reads as 0 rather than null.
         */
        private int cardCount;//优惠券
        private int scoreCount;//积分
        private int notPayCount;//未结清订单
        private int overPayCount;//已结清订单
        /**
         * Primitive boolean: reads false when not supplied.
         */
        private boolean hasNewNotice;

        public String getRealName() {
            return realName;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getProfileImg() {
            return profileImg;
        }

        public String getRoleDesc() {
            return roleDesc;
        }

        public String getServiceTel() {
            return serviceTel;
        }

        public int getCardCount() {
            return cardCount;
        }

        public int getScoreCount() {
            return scoreCount;
        }

        public int getNotPayCount() {
            return notPayCount;
        }

        public int getOverPayCount() {
            return overPayCount;
        }

        public boolean isHasNewNotice() {
            return hasNewNotice;
        }
    }
}
