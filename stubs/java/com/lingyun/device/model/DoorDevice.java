/*
 * Stand-in for the door SDK's com.lingyun.device.model.DoorDevice (not served): one door as its
 * key describes it. Filled by Gson from a key string (OpenKeyHelper); getters only, as called.
 */
package com.lingyun.device.model;

public class DoorDevice {
    private String deviceId;
    /** WIFI 热点名 SSID */
    private String name;
    private String password;
    private String openCode;
    private String verifyKey;
    private int version;
    /** 蓝牙地址 */
    private String mac;

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getOpenCode() {
        return openCode;
    }

    public String getVerifyKey() {
        return verifyKey;
    }

    public int getVersion() {
        return version;
    }

    public String getMac() {
        return mac;
    }
}
