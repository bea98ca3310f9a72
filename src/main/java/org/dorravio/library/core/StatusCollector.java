package org.dorravio.library.core;

import android.content.Context;
import android.os.Bundle;

import org.dorravio.api.prop.PropertyRegistry;

/**
 * 统计状态中附带云端属性条数与上次同步时间
 */
public final class StatusCollector implements PropertyRegistry.CollectStatusListener {

    @Override
    public void onCollectStatus(Bundle result, Context context) {
        result.putInt("cloud_attr_count_l", PropertyCache.size());
        result.putLong("cloud_sync_time_l", org.dorravio.library.storage.PrefsHelper.getLong(context, "sync", 0L));
    }
}
