/*
 * Turns an array of JSON key strings into DoorDevice objects with Gson, skipping keys that are
 * empty, unparsable or lack a device id, and optionally later duplicates of an id; the context is
 * not kept.
 */
package com.talvelio.api.lling.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lingyun.device.model.DoorDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 钥匙串解析：每把钥匙是一个 JSON 对象，字段同 DoorDevice
 * （deviceId, name, password, openCode, verifyKey, version, mac）
 */
public class OpenKeyHelper {
    private final Gson gson = new Gson();

    public OpenKeyHelper(Context context) {
    }

    /**
     * @param keys     钥匙串
     * @param distinct 同一设备的多把钥匙只保留第一把
     * @return 可开的设备，无法解析的钥匙被跳过
     */
    public List<DoorDevice> toDevices(String[] keys, boolean distinct) {
        List<DoorDevice> devices = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        if (keys == null) {
            return devices;
        }
        // Example: keys for ids A, A, B give A (the first one) and B when distinct is true; with
        // distinct false all three are kept, in input order.
        for (String key : keys) {
            DoorDevice device = null;
            try {
                device = TextUtils.isEmpty(key) ? null : gson.fromJson(key, DoorDevice.class);
            } catch (JsonParseException e) {
                LogUtil.error("bad key: " + e.getMessage());
            }
            // A null result from Gson or a missing deviceId drops the key without logging.
            if (device == null || TextUtils.isEmpty(device.getDeviceId())) {
                continue;
            }
            if (!distinct || ids.add(device.getDeviceId())) {
                devices.add(device);
            }
        }
        return devices;
    }
}
