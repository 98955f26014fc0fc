/*
 * Reads a search keyword from an input box with surrounding whitespace trimmed; a null box or null
 * text yields an empty string.
 */
package com.brasatia.community.utils;

import android.widget.EditText;

/**
 * 地图搜索相关的工具
 */
public class AMapUtil {

    /**
     * 输入框里的搜索关键字，去掉首尾空格；输入框为空时返回 ""
     */
    public static String checkEditText(EditText editText) {
        if (editText != null && editText.getText() != null) {
            return editText.getText().toString().trim();
        }
        return "";
    }
}
