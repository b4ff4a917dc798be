/*
 * Two org.json shortcuts: read one key as a string from JSON text, and turn a map into JSON text.
 */
package com.brireren.sdk.utils;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {

    /**
     * 取出key对应的值，json有误或没有该key时返回""
     */
    public static String getStringValue(String json, String key) {
        try {
            // optString also stringifies non-string values, so key errno in {"errno":1} gives "1".
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String mapToJsonString(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
