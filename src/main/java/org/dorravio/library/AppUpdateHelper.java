package org.dorravio.library;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.dorravio.library.cache.CacheManager;
import org.dorravio.library.cache.model.AppVersion;
import org.velraria.SystemInfo;

/**
 * 应用更新：云端应用版本与已安装版本的比较，并以广播 STATUS_ACTION 通知
 * （extra_m 是否手动，extra_e 待更新个数，extra_d 本次检查的编号）
 */
public final class AppUpdateHelper {

    public static final String STATUS_ACTION = "org.dorravio.library.action.UPDATE_STATUS";

    public static List<UpdateTask> getPendingTasks(Context context) {
        List<UpdateTask> tasks = new ArrayList<>();
        if (CacheManager.Companion.getInstance().dbHelper == null) {
            return tasks;
        }
        for (AppVersion version : CacheManager.Companion.getInstance().getAppVersions()) {
            if (SystemInfo.isPackageInstalled(context, version.packageName)
                    && version.versionCode > SystemInfo.getVersionCode(context, version.packageName)) {
                tasks.add(new UpdateTask(version));
            }
        }
        return tasks;
    }

    /**
     * 某个应用已更新：重新检查并通知
     */
    public static void notifyUpdate(Context context, String packageName) {
        sendStatus(context, false);
    }

    static void sendStatus(Context context, boolean manually) {
        Intent intent = new Intent(STATUS_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_m", manually);
        intent.putExtra("extra_e", getPendingTasks(context).size());
        intent.putExtra("extra_d", System.currentTimeMillis());
        context.sendBroadcast(intent);
    }
}
