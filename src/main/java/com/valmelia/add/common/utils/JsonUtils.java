/*
 * Gson wrapper: parses JSON into the given class and returns null after logging when Gson throws
 * JsonParseException, so callers must handle null.
 */
package com.valmelia.add.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valmelia.util.MyLog;

public class JsonUtils {

    /**把json解析为指定类的对象，解析失败返回null*/
    public static <T> T jsonObject(Class<T> clazz, String json) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            MyLog.i("json解析失败：" + e);
            return null;
        }
    }
}
