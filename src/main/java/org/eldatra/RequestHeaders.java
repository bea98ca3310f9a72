/*
 * Copies the map from PsStateProvider.buildPsParams into request headers; a static initializer
 * also looks up a ConfigProvider by reflection and leaves the field null on any failure.
 */
package org.eldatra;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Map;

import okhttp3.Request;

import org.dorravio.api.PsStateProvider;

/**
 * 向后端机器进行的请求，均需要进行统一的header设置
 */
public class RequestHeaders {

    private static ConfigProvider provider;
    static {
        try {
            Class clazz = Class.forName("org.xml.pull.A");
            Method getMethod = clazz.getMethod("c");
            provider = (ConfigProvider)getMethod.invoke(null);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void addHeaders(Context context, Request.Builder builder) {
        Map<String, String> map =  PsStateProvider.buildPsParams(context);
        // addHeader keeps earlier values with the same name instead of replacing them.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }


}
