package org.velraria;

import android.content.Context;
import android.os.Process;

public class PermissionUtils {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static int checkPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName());
    }
}
