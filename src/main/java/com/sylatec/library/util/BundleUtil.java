/*
 * Turns an Android Bundle into a JSON object string. getJson visits each key and passes its value
 * to toJsonValue, which picks a JSON-compatible form by type. Arrays go to toJsonArray, which
 * sends each element back through toJsonValue, so nested arrays become nested JSON arrays.
 */
package com.sylatec.library.util;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleUtil {

    /**
     * Returns null for a null bundle. A key whose put throws is logged and skipped, and a value
     * mapped to null drops its key, so the result can hold fewer keys than the bundle.
     */
    public static String getJson(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, toJsonValue(bundle.get(key)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * The checks run in order: JSON types pass through, collections and maps are wrapped, arrays
     * recurse, boxed primitives and strings are kept, and other java.* objects become their text.
     * Anything else, or any exception, yields null.
     */
    private static Object toJsonValue(final Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }

        try {
            if (value instanceof JSONArray || value instanceof JSONObject
                    || value.equals(JSONObject.NULL)) {
                return value;

            } else if (value instanceof Collection) {
                return new JSONArray((Collection) value);

            } else if (value.getClass().isArray()) {
                return toJsonArray(value);

            } else if (value instanceof Map) {
                return new JSONObject((Map) value);

            } else if (value instanceof Boolean
                    || value instanceof Byte
                    || value instanceof Character
                    || value instanceof Double
                    || value instanceof Float
                    || value instanceof Integer
                    || value instanceof Long
                    || value instanceof Short
                    || value instanceof String) {
                return value;

            } else if (value.getClass().getPackage().getName().startsWith("java.")) {
                return value.toString();
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    private static JSONArray toJsonArray(final Object array) throws JSONException {
        final JSONArray result = new JSONArray();

        if (!array.getClass().isArray()) {
            throw new JSONException("Not a primitive array: " + array.getClass());
        }

        final int length = Array.getLength(array);
        // Example: int[]{1, 2} becomes [1,2], since each element is boxed by Array.get and kept as
        // an Integer.
        for (int i = 0; i < length; ++i) {
            result.put(toJsonValue(Array.get(array, i)));
        }

        return result;
    }
}
