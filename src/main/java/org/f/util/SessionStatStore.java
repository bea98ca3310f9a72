package org.f.util;

import android.content.Context;
import android.net.Uri;

/**
 * 按主机记录最近一次请求的发送与响应耗时
 */
public class SessionStatStore {

    public static void saveTimes(Context context, String url, long sendTime, long responseTime) {
        String host = Uri.parse(url).getHost();
        context.getSharedPreferences("session_stat", Context.MODE_PRIVATE).edit()
                .putLong(host + "_s", sendTime)
                .putLong(host + "_r", responseTime)
                .apply();
    }
}
