package org.dorravio.library.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.dorravio.api.CloudFacade;
import org.dorravio.library.cache.CacheManager;
import org.dorravio.library.cache.DatabaseHelper;
import org.dorravio.library.cache.model.CloudRecord;
import org.dorravio.library.cache.model.KeyValue;
import org.dorravio.library.cache2.BaseDao;
import org.dorravio.library.storage.FileStorage;

/**
 * 云端属性与配置文件的内存缓存
 */
public final class PropertyCache {

    private static final HashMap<String, String> values = new HashMap<>();
    private static final HashMap<String, Map<String, String>> namespaces = new HashMap<>();
    private static final HashMap<String, Properties> files = new HashMap<>();

    /**
     * 从数据库载入全部属性
     */
    public static void loadCache() {
        DatabaseHelper helper = CacheManager.Companion.getInstance().dbHelper;
        SQLiteDatabase db = helper != null ? helper.openDatabase() : null;
        if (db == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("a", new String[]{"k", "v", "m_n"}, null, null, null, null, null);
            synchronized (values) {
                while (cursor != null && cursor.moveToNext()) {
                    String key = cursor.getString(0);
                    String value = KeyValue.ValueCodec.decode(cursor.getBlob(1));
                    String namespace = CloudRecord.Codec.decode(cursor.getString(2));
                    values.put(key, value);
                    Map<String, String> map = namespaces.get(namespace);
                    if (map == null) {
                        map = new HashMap<>();
                        namespaces.put(namespace, map);
                    }
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
        } finally {
            BaseDao.closeCursor(cursor);
        }
    }

    /**
     * 用同步得到的属性更新一个命名空间，返回其全部属性
     */
    public static Map<String, String> updateNamespace(String namespace, List<KeyValue.ParcelableAttribute> attributes) {
        synchronized (values) {
            Map<String, String> map = namespaces.get(namespace);
            if (map == null) {
                map = new HashMap<>();
                namespaces.put(namespace, map);
            }
            if (attributes != null) {
                for (KeyValue.ParcelableAttribute attribute : attributes) {
                    map.put(attribute.key, attribute.value);
                    values.put(attribute.key, attribute.value);
                }
            }
            return new HashMap<>(map);
        }
    }

    /**
     * 载入一个配置文件（已下载的，否则 assets 中的同名文件）
     */
    public static Properties preloadProperties(String name) {
        Context context = CloudFacade.getContext();
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = FileStorage.openInputStream(context, name);
            if (in == null) {
                return null;
            }
            properties.load(in);
        } catch (Exception e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
        synchronized (files) {
            files.put(name, properties);
        }
        return properties;
    }

    public static String getString(String key, String defaultValue) {
        synchronized (values) {
            String value = values.get(key);
            return value != null ? value : defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defaultValue)).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(getString(key, String.valueOf(defaultValue)).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 配置文件 app 中的 key，文件中没有时取同名命名空间的属性
     */
    public static String getProperty(String key, String app, String defaultValue) {
        Properties properties;
        synchronized (files) {
            properties = files.get(app);
        }
        if (properties == null) {
            properties = preloadProperties(app);
        }
        if (properties != null && properties.containsKey(key)) {
            return properties.getProperty(key);
        }
        synchronized (values) {
            Map<String, String> map = namespaces.get(app);
            if (map != null && map.containsKey(key)) {
                return map.get(key);
            }
        }
        return defaultValue;
    }

    public static int size() {
        synchronized (values) {
            return values.size();
        }
    }
}
