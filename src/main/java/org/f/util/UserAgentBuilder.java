package org.f.util;

import android.content.Context;
import android.os.Build;

import org.velraria.SystemInfo;

public class UserAgentBuilder {

    /**
     * 包名/版本 (Android 系统版本; 机型)
     */
    public static String buildUserAgent(Context context) {
        return context.getPackageName() + "/" + SystemInfo.getVersionCode(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
