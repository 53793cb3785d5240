package com.example.module.common.http.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON text to beans, with Gson (the JSON keys are the bean's field names).
 */
public class JsonUitl {
    private static final Gson GSON = new Gson();

    public static Object stringToObject(String json, Class<?> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> stringToList(String json, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, type));
        }
        return list;
    }
}
