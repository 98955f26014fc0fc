/*
 * Shares one Gson instance for object conversion, reads single values out of JSON text, and turns
 * parse failures into null results.
 */
package com.brasatia.community.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

/**
 * Gson 解析工具
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    /**
     * json 转成对象；json 为 null 或格式不对时返回 null
     */
    public static <T> T getModle(String json, Class<T> clazz) {
        try {
            // Malformed JSON throws JsonSyntaxException, which is a JsonParseException, and so
            // yields null. A null json makes Gson return null.
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取 json 对象里 key 的值：对象或数组返回它的 json 文本，简单值返回它的字符串，没有这个 key 或为 null 时返回 null
     */
    public static String getString(String json, String key) {
        try {
            JsonElement root = JsonParser.parseString(json);
            // An array or a plain value at the root has no keys, so it gives null.
            if (!root.isJsonObject()) {
                return null;
            }
            JsonElement value = ((JsonObject) root).get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            // For {"a":{"b":1},"c":2}, key a gives the text {"b":1} and key c gives "2".
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 对象转成 json 文本
     */
    public static String getStringForObject(Object object) {
        return gson.toJson(object);
    }
}
