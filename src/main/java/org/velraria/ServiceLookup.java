package org.velraria;

import android.content.Context;

/**
 * 获取系统服务，取不到时返回null
 */
public class ServiceLookup {

    public static Object getSystemService(Context context, String name) {
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }

    // 经由应用级Context获取
    public static Object getSystemService2(Context context, String name) {
        Context app = context.getApplicationContext();
        return getSystemService(app != null ? app : context, name);
    }
}
