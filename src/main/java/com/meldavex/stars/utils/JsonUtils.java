/*
 * Wraps one shared Gson instance for turning models into JSON text and back, and builds an
 * org.json JSONObject from name-value pairs.
 */
package com.meldavex.stars.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static Gson GSON = new GsonBuilder().
            serializeNulls().
            disableHtmlEscaping().
            excludeFieldsWithoutExposeAnnotation().
            create();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * The Type parameter lets callers pass generic types such as a list of rooms; the result is
     * returned as T without a runtime check.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }

    public static <T> T fromJson(Reader reader, Type typeOfT) {
        return GSON.fromJson(reader, typeOfT);
    }

    /**
     * Each pair becomes a string entry; a repeated name overwrites the earlier value, because
     * JSONObject.put replaces existing keys.
     */
    public static JSONObject toJsonObject(List<NameValuePair> nameValuePairs) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Iterator<NameValuePair> iter = nameValuePairs.iterator();
        while (iter.hasNext()) {
            NameValuePair pair = iter.next();
            jsonObject.put(pair.getName(), pair.getValue());
        }
        return jsonObject;
    }
}
