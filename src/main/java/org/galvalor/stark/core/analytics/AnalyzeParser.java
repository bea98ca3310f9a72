/*
 * Base for parsers that turn an ad object into AnalyzeData, with reflective helpers for reading
 * private fields; concrete parser classes are found through the static parserClasses registry.
 */
package org.galvalor.stark.core.analytics;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AnalyzeParser {
    public static ConcurrentHashMap<String, Class<? extends AnalyzeParser>> parserClasses = new ConcurrentHashMap<>();

    /**
     * Follows a field path, for example fields "a", "b" reads object.a and then that value's b; a
     * missing field at any step gives null, which stays null through the remaining steps.
     */
    public static Object getNestedField(Object object, String... fields) {
        Object result;
        try {
            result = object;
            for (String field : fields) {
                result = getField(result, field);
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public static Object getField(Object object, String field) {
        Object value = null;
        try {
            Class clz = object.getClass();
            // getDeclaredField sees only fields declared on the object's own class, not inherited
            // ones.
            Field f = clz.getDeclaredField(field);
            f.setAccessible(true);
            value = f.get(object);
        } catch (Exception e) {
        }
        return value;
    }

    public abstract AnalyzeData parse(Bundle bundle, Object object);
}
