/*
 * Signs a parameter map: encryption builds a sorted, query-style string and md5 hashes it.
 */
package com.brasatia.community.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名：参数按 key 排序拼成 k1=v1&k2=v2...，末尾加 &key=密钥，取 MD5（小写 16 进制）。
 * 值为 null 的参数不参加签名（也不会发出去）。
 */
public class EncryptionUtil {
    private static final String SECRET = "bc7F7jMq8gFf4Bq1";

    public static String encryption(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys in case-sensitive string order, so {b=2, a=1, c=null} becomes
        // a=1&b=2&key= followed by the secret. A null key throws NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(SECRET);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads each
                // byte to two digits, which gives 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform is required to provide MD5 and UTF-8, so this path is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }
}
