/*
 * Frames payloads for door communication and signs or checks device replies. encode and decode
 * wrap a payload in a header byte, a length byte and a one-byte checksum. sign appends the first
 * eight bytes of an HMAC-SHA256. verify parses a hex key, recomputes that signature over the reply
 * body and accepts only a matching signature on a body whose first byte is zero. Malformed input
 * gives null or false instead of an exception.
 */
package com.talvelio.api.lling.utils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 门禁通讯的打包与签名
 * 帧: 0xA5 | 数据长度 | 数据 | 校验和(数据字节和 & 0xFF)
 * 签名数据: 内容 + HmacSHA256(密钥, 内容) 的前 8 字节；应答内容首字节 0 表示已开门
 */
public class CryptUtils {
    private static final byte HEAD = (byte) 0xA5;
    private static final int SIGN_LEN = 8;

    /**
     * 十六进制密钥串转字节，格式不对返回 null
     */
    public static byte[] toKey(String key) {
        // Empty or odd-length strings are refused because each byte needs two hex digits; example
        // "0a1B" becomes {0x0A, 0x1B}.
        if (key == null || key.length() == 0 || key.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[key.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(key.charAt(2 * i), 16);
            int lo = Character.digit(key.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[i] = (byte) (hi << 4 | lo);
        }
        return bytes;
    }

    /**
     * 打包，数据超过一帧（255字节）返回 null
     */
    public static byte[] encode(byte[] payload) {
        // 255 is the most the single length byte can hold; the frame is three bytes longer than
        // the payload, for the header, the length and the checksum.
        if (payload == null || payload.length > 255) {
            return null;
        }
        byte[] frame = new byte[payload.length + 3];
        frame[0] = HEAD;
        frame[1] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        frame[frame.length - 1] = checksum(payload);
        return frame;
    }

    /**
     * 拆包，帧头、长度或校验和不对返回 null
     */
    public static byte[] decode(byte[] frame) {
        // The length byte is read unsigned and must equal the payload length exactly, so a frame
        // with extra or missing bytes is rejected.
        if (frame == null || frame.length < 3 || frame[0] != HEAD || (frame[1] & 0xFF) != frame.length - 3) {
            return null;
        }
        byte[] payload = Arrays.copyOfRange(frame, 2, frame.length - 1);
        return checksum(payload) == frame[frame.length - 1] ? payload : null;
    }

    /**
     * 内容后附上签名
     */
    public static byte[] sign(byte[] key, byte[] body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] signed = Arrays.copyOf(body, body.length + SIGN_LEN);
            System.arraycopy(mac.doFinal(body), 0, signed, body.length, SIGN_LEN);
            return signed;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 校验设备应答：签名与密钥相符且状态为已开门
     */
    public static boolean verify(String key, byte[] data) {
        byte[] keyBytes = toKey(key);
        if (keyBytes == null || data == null || data.length <= SIGN_LEN) {
            return false;
        }
        byte[] body = Arrays.copyOf(data, data.length - SIGN_LEN);
        return body[0] == 0 && MessageDigest.isEqual(sign(keyBytes, body), data);
    }

    private static byte checksum(byte[] payload) {
        int sum = 0;
        for (byte b : payload) {
            // Bytes are summed as unsigned values and the cast keeps the low eight bits; example
            // 0xFF + 0x02 = 0x101 gives 0x01.
            sum += b & 0xFF;
        }
        return (byte) sum;
    }
}
