package org.dorravio.library.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.dorravio.library.cache.model.KeyValue;

/**
 * 同步结果在各进程中生效：属性更新（"ens" 为命名空间数组，"evs" 为各命名空间的属性）与文件下载完成（"ens" 为文件名）
 */
public final class CacheSyncReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("MtIDMZzttAgfZGyOYKLIbzVLZNkIp".equals(action)) {
            String[] names = intent.getStringArrayExtra("ens");
            Serializable extra = intent.getSerializableExtra("evs");
            if (names == null || !(extra instanceof HashMap)) {
                return;
            }
            HashMap<String, ArrayList<KeyValue.ParcelableAttribute>> values =
                    (HashMap<String, ArrayList<KeyValue.ParcelableAttribute>>) extra;
            for (String name : names) {
                Map<String, String> map = PropertyCache.updateNamespace(name, values.get(name));
                CloudManager.INSTANCE.notifyAttributeListeners(name, map);
            }
        } else if ("gzqZJuwBSsYsoUptj".equals(action)) {
            String name = intent.getStringExtra("ens");
            if (name != null) {
                PropertyCache.preloadProperties(name);
                CloudManager.INSTANCE.notifyFileListeners(name);
            }
        }
    }
}
