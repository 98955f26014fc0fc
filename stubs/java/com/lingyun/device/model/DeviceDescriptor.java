/*
 * Stand-in for the door SDK's com.lingyun.device.model.DeviceDescriptor (not served): a door as
 * the Bluetooth path looks for it (id, Bluetooth address, key). Members as called.
 */
package com.lingyun.device.model;

public class DeviceDescriptor {
    private final String deviceId;
    private final String address;
    private final String key;

    public DeviceDescriptor(String deviceId, String address, String key) {
        this.deviceId = deviceId;
        this.address = address;
        this.key = key;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAddress() {
        return address;
    }

    public String getKey() {
        return key;
    }
}
