package org.dorravio.library;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.dorravio.library.core.CloudManager;
import org.dorravio.library.storage.FileStorage;

/**
 * 云端属性/文件的监听与读取
 */
public final class CloudHub {

    public interface AttributeListener {
        void onAttributeUpdated(String id, Map<String, String> attributes);
    }

    public interface FileListener {
        void onFileUpdated(String id);
    }

    public static final class Store {

        public static void addAttributeListener(AttributeListener listener, String... keys) {
            CloudManager.INSTANCE.registerAttributeListener(listener, keys);
        }

        public static void addFileListener(FileListener listener, String... keys) {
            CloudManager.INSTANCE.registerFileListener(listener, keys);
        }

        /**
         * 属性 key 的值，没有时为 defaultValue
         */
        public static String getValue(String key, String defaultValue) {
            return CloudManager.INSTANCE.getStringValue(key, defaultValue);
        }

        /**
         * 配置文件（或命名空间）group 中属性 key 的值
         */
        public static String getValueWithDefault(String group, String key, String defaultValue) {
            return CloudManager.INSTANCE.getStringValueWithDefault(key, group, defaultValue);
        }

        public static InputStream openStream(Context context, String name) throws IOException {
            return FileStorage.openInputStream(context, name);
        }
    }
}
