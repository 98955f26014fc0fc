/*
 * Shared status part of every reply bean; the fields have getters but no setters.
 */
package com.brasatia.community.base;

import java.io.Serializable;

/**
 * 接口返回的公共部分 {code, msg}，data 由各子类定义
 */
public class Bean_S_Base implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
