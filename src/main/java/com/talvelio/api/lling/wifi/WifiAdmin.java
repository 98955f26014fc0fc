/*
 * Process-wide wrapper around the system WifiManager for the Wi-Fi opening flow. init must run
 * before any other method, because every call goes through the manager it fetches. It scans and
 * keeps the strongest hotspot per SSID, and turns Wi-Fi on. It joins a hotspot by replacing any
 * saved entry with a fresh configuration. It also reads the current SSID without quotes and
 * derives the device address from DHCP.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

/**
 * WifiManager 的封装：扫描、开关、连接门禁热点、读取设备地址
 */
public class WifiAdmin {
    private static WifiAdmin instance = null;
    private final Context appContext;
    private WifiManager wifiManager = null;

    private WifiAdmin(Context context) {
        // Only the application context is stored, so the singleton never holds on to an activity.
        appContext = context.getApplicationContext();
    }

    public static WifiAdmin getInstance(final Context context) {
        if (instance == null && context != null) {
            synchronized (WifiAdmin.class) {
                if (instance == null) {
                    instance = new WifiAdmin(context);
                }
            }
        }
        return instance;
    }

    void init() {
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    void startScan() {
        wifiManager.startScan();
    }

    /**
     * SSID -> 扫描结果，同名热点取信号最强的
     */
    HashMap<String, ScanResult> getScanResultMap() {
        HashMap<String, ScanResult> map = new HashMap<>();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                ScanResult old = map.get(result.SSID);
                // Example: two results named Door at -70 and -50 dBm leave the -50 one, since a
                // higher level means a stronger signal.
                if (old == null || isStronger(result.level, old.level)) {
                    map.put(result.SSID, result);
                }
            }
        }
        return map;
    }

    boolean isStronger(int level, int otherLevel) {
        return level > otherLevel;
    }

    boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    boolean openWifi() {
        // Returns true at once when Wi-Fi is on; otherwise the result only says whether the enable
        // request was accepted, not that Wi-Fi is already up.
        return wifiManager.isWifiEnabled() || wifiManager.setWifiEnabled(true);
    }

    /**
     * 当前连接的 SSID（去掉引号），未连接返回空串
     */
    String getCurrentSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // The system reports a named network wrapped in double quotes, which are stripped here; an
        // unknown SSID has already been mapped to the empty string.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 设备地址：门禁热点的 DHCP 服务器（没有则取网关），点分格式
     */
    String getDeviceIpAddr() {
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        if (dhcp == null) {
            return "";
        }
        // DhcpInfo stores the first octet in the low byte, so the bytes are printed from low to
        // high; example 0x0101A8C0 prints as 192.168.1.1.
        int ip = dhcp.serverAddress != 0 ? dhcp.serverAddress : dhcp.gateway;
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * 加入热点，password 为空时按开放网络
     */
    boolean connect(String ssid, String password) {
        // Any saved entry for this SSID is removed first, so the new password, or the open
        // setting, is the one actually used.
        removeNetwork(ssid);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int netId = wifiManager.addNetwork(config);
        return netId != -1 && wifiManager.enableNetwork(netId, true);
    }

    /**
     * 删除已保存的该热点
     */
    void removeNetwork(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        for (WifiConfiguration config : configs) {
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                wifiManager.removeNetwork(config.networkId);
            }
        }
    }
}
