/*
 * Turns JSON text into objects with Gson: one object of a given class, or a top-level JSON array
 * into an ArrayList with one element per array item, in order.
 */
package com.evnetec.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class DataFactory {

    /**
     * The result is typed Object, so callers cast it to clazz themselves.
     */
    public static Object getInstanceByJson(String json, Class<?> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        Gson gson = new Gson();
        ArrayList<T> list = new ArrayList<T>();
        // Throws IllegalStateException when the top-level JSON is not an array; an empty array
        // gives an empty list.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
