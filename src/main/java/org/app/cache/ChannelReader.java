package org.app.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取打包时写入的渠道名与标签：AndroidManifest 的 meta-data "SYLATEC_CHANNEL" 与 "SYLATEC_TAGS"（逗号分隔）
 */
public final class ChannelReader {

    private static Bundle readMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getChannelName(Context context) {
        Bundle meta = readMetaData(context);
        String channel = meta != null ? meta.getString("SYLATEC_CHANNEL") : null;
        return channel != null ? channel : "";
    }

    public static List<String> getTags(Context context) {
        List<String> tags = new ArrayList<>();
        Bundle meta = readMetaData(context);
        String value = meta != null ? meta.getString("SYLATEC_TAGS") : null;
        if (!TextUtils.isEmpty(value)) {
            for (String tag : value.split(",")) {
                if (!TextUtils.isEmpty(tag.trim())) {
                    tags.add(tag.trim());
                }
            }
        }
        return tags;
    }
}
