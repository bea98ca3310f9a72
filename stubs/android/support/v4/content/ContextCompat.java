// Stands in for android.support.v4.content.ContextCompat (newer support library than the served support-v4 r7):
// only checkSelfPermission, which CloudManager calls.
package android.support.v4.content;

import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    // CustomDialog (nox) reads its accent color through it
    public static int getColor(Context context, int id) {
        return Build.VERSION.SDK_INT >= 23 ? context.getColor(id) : context.getResources().getColor(id);
    }
}
