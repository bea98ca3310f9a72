package org.common.sdk.utils;

import android.content.Context;

import org.dorravio.api.CloudFacade;

public class Stats {

    /**
     * 计数一次命名事件（经由统计模块的 referral 监听）
     */
    public static void track(Context context, String name) {
        CloudFacade.reportEvent(name);
    }
}
