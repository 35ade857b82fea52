/*
 * Lookups in a map from display name to code, in both directions, plus a null-to-empty helper.
 */
package com.example.zhuoyue.elevatormastermanager.utils;

import java.util.Map;

public class StrKit {

    //按代码找显示名（字典反查），找不到返回""
    public static String findKey(String value, Map<String, String> map) {
        // Linear scan that returns the first matching key; when several keys share a value, the
        // map's iteration order decides which one is returned.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return "";
    }

    //按显示名找代码，找不到返回""
    public static String findVals(String key, Map<String, String> map) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    //null 转为 ""
    public static String getContent(String str) {
        return str == null ? "" : str;
    }
}
