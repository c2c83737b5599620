package com.valvaro.survey.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON与对象互转
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T jsonToObject(Class<T> clazz, String json) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * JSON数组转对象集合，空文本得到空集合
     */
    public static <T> List<T> jsonToList(Class<T> clazz, String json) {
        List<T> list = new ArrayList<T>();
        if (json == null || json.length() == 0) {
            return list;
        }
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }
}
