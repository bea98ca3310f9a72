package org.velraria;

import android.content.ContentResolver;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import org.dorravio.api.CloudFacade;

/**
 * 系统设置项快照（读取一次后缓存）
 */
public class SettingsMap {

    private static Map<String, String> cachedMap;

    public static synchronized Map<String, String> getCachedMap() {
        if (cachedMap == null) {
            HashMap<String, String> map = new HashMap<>();
            ContentResolver resolver = CloudFacade.getContext().getContentResolver();
            map.put("adb_s", String.valueOf(Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0)));
            map.put("dev_s", String.valueOf(Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)));
            map.put("auto_time_s", String.valueOf(Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME, 0)));
            cachedMap = map;
        }
        return cachedMap;
    }
}
