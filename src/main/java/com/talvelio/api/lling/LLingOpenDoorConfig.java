/*
 * Immutable holder for the open-door mode and key list. The array is kept as passed, so the caller
 * and getOpenKeys share the same array.
 */
package com.talvelio.api.lling;

/**
 * 开门配置
 * type: 1-蓝牙 2-wifi 9-先蓝牙后wifi; openKeys: 后台下发的钥匙串
 */
public class LLingOpenDoorConfig {
    private final int type;
    private final String[] openKeys;

    public LLingOpenDoorConfig(int type, String[] openKeys) {
        this.type = type;
        this.openKeys = openKeys;
    }

    public int getType() {
        return type;
    }

    public String[] getOpenKeys() {
        return openKeys;
    }
}
