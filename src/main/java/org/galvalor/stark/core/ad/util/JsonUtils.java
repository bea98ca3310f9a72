/*
 * Static helpers that move between org.json arrays, Java lists and strings, turning null or
 * malformed input into empty or null results instead of exceptions.
 */
package org.galvalor.stark.core.ad.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtils {

    /**
     * A null array gives an empty list, never null, and each element is read through optString.
     */
    public static ArrayList<String> toStringList(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    @SafeVarargs
    public static <T> ArrayList<T> asArrayList(T... array) {
        if (array == null || array.length == 0) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(array.length);
        list.addAll(Arrays.asList(array));
        return list;
    }

    /**
     * Example: join(",", "a", "b") gives "a,b". A null array or an empty separator gives "" even
     * when elements exist.
     */
    public static String join(String separator, String... array) {
        if (array == null || separator.length() == 0) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            buffer.append(array[i]);
            if (i != array.length - 1) {
                buffer.append(separator);
            }
        }
        return buffer.toString();
    }

    /**
     * Also treats the literal text "null", in any letter case, as empty, since that is how missing
     * values can appear in JSON strings.
     */
    public static boolean isEmptyOrNull(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    /**
     * Malformed text gives null, so parseStringList then yields an empty list.
     */
    public static JSONArray parseJsonArray(String str) {
        JSONArray arr = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                arr = new JSONArray(str);
            } catch (JSONException e) {
            }
        }
        return arr;
    }

    public static ArrayList<String> parseStringList(String str) {
        return toStringList(parseJsonArray(str));
    }

    @NonNull
    public static <T> JSONArray toJsonArray(List<T> list) {
        JSONArray arr = new JSONArray();
        if (list != null && !list.isEmpty()) {
            for (T element : list) {
                arr.put(element);
            }
        }
        return arr;
    }

    public static <T> String listToJsonString(List<T> list) {
        return toJsonArray(list).toString();
    }

}
