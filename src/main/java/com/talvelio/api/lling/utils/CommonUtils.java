/*
 * Small helpers for the open-door library: the package name lookup, a broadcast sender that
 * attaches extras only when some are given, and building the Wi-Fi open frame and checking device
 * replies through CryptUtils.
 */
package com.talvelio.api.lling.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.nio.charset.Charset;

/**
 * 开门库通用方法
 */
public class CommonUtils {
    /**
     * WIFI开门指令
     */
    private static final byte CMD_WIFI_OPEN = 0x02;

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static void sendBroadcast(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }

    /**
     * 用开门码生成开门数据: 帧(0x02 + 开门码)，开门码为空返回 null
     */
    public static byte[] buildOpenData(String openCode) {
        if (TextUtils.isEmpty(openCode)) {
            return null;
        }
        byte[] code = openCode.getBytes(Charset.forName("UTF-8"));
        // Example: open code "12" has UTF-8 bytes {0x31, 0x32}, so the payload is {0x02, 0x31,
        // 0x32}; encode returns null if the payload exceeds 255 bytes.
        byte[] payload = new byte[code.length + 1];
        payload[0] = CMD_WIFI_OPEN;
        System.arraycopy(code, 0, payload, 1, code.length);
        return CryptUtils.encode(payload);
    }

    /**
     * 校验设备应答，应答须由该门的校验密钥签名
     */
    public static boolean verifyResponse(String verifyKey, byte[] response) {
        return CryptUtils.verify(verifyKey, CryptUtils.decode(response));
    }
}
