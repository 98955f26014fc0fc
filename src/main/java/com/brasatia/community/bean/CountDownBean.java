/*
 * Wraps a remaining time, split into whole minutes and seconds, inside a single data object.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

public class CountDownBean extends Bean_S_Base {

    /**
     * There is a getter but no setter, so the field stays null unless code writes it directly, for
     * example through reflection.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private int remainingMinute;
        private int remainingSecond;

        public void setRemainingMinute(int remainingMinute) {
            this.remainingMinute = remainingMinute;
        }

        public int getRemainingMinute() {
            return remainingMinute;
        }

        public void setRemainingSecond(int remainingSecond) {
            this.remainingSecond = remainingSecond;
        }

        public int getRemainingSecond() {
            return remainingSecond;
        }
    }
}
