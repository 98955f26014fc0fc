/*
 * Holds a contact's name together with its full pinyin and first pinyin. The nested class exposes
 * getters only, with no setters and no constructor arguments.
 */
package com.brasatia.community.utils;

/**
 * 联系人信息，PinyinComparator 按拼音排序
 */
public class ContactUtils {

    public static class ContactInfo {
        private String name;
        private String pinYin;
        private String firstPinYin;

        public String getName() {
            return name;
        }

        public String getPinYin() {
            return pinYin;
        }

        public String getFirstPinYin() {
            return firstPinYin;
        }
    }
}
