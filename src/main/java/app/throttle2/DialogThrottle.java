package app.throttle2;

import android.content.Context;
import android.text.TextUtils;

import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;

import java.util.Arrays;

import org.bridevo.preferences.RemotePrefs;

public class DialogThrottle {

    /**
     * 检查是否应该显示对话框
     */
    public static boolean shouldShow(Context context, NoxInfo noxInfo) {
        if (noxInfo.isForce()) {
            return isForceDialogDue(context, noxInfo);
        } else {
            return isNormalDialogDue(context, noxInfo);
        }
    }

    private static boolean isNormalDialogDue(Context context, NoxInfo noxInfo) {
        if (noxInfo.isForce()) return false;
        // 检查免打扰次数
        int showDialog = getDialogShownCount(context, noxInfo);
        int dialogNotShowAfterUserClickNotShownTimes = SplashManager.getInstance().getConfig().getDialogNotShowAfterUserClickNotShownTimes();
        if (showDialog >= dialogNotShowAfterUserClickNotShownTimes) return false;

        long lastTime = getLastDialogTime(context, noxInfo);
        if (lastTime <= 0) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        long dialogPopupMinIntervalInMs = SplashManager.getInstance().getConfig().getDialogPopupMinIntervalInMs();
        long timeElapsed = currentTime - lastTime;

        // 兼容系统时间回退
        if (timeElapsed < 0 || timeElapsed >= dialogPopupMinIntervalInMs) {
            return true;
        }
        return false;
    }

    private static boolean isForceDialogDue(Context context, NoxInfo noxInfo) {
        if (!noxInfo.isForce()) return false;

        long lastTime = getLastDialogTime(context, noxInfo);

        if (lastTime <= 0) {
            return true;
        }

        long currentTime = System.currentTimeMillis();
        long dialogPopupMinIntervalInMs = SplashManager.getInstance().getConfig().getForceDialogPopupMinIntervalInMs();
        long timeElapsed = currentTime - lastTime;

        // 兼容系统时间回退
        return timeElapsed < 0 || timeElapsed >= dialogPopupMinIntervalInMs;
    }

    /**
     * 记录对话框已经展示的次数。
     */
    public synchronized static void recordDialogShown(Context context, NoxInfo noxInfo) {
        int oldShowCount = getDialogShownCount(context, noxInfo);
        String key = ThrottleKeys.buildConfirmedNoticeKey(noxInfo);
        RemotePrefs.putInt(context, ThrottleKeys.prefix, key, oldShowCount + 1);
    }

    private static int getDialogShownCount(Context context, NoxInfo noxInfo) {
        String key = ThrottleKeys.buildConfirmedNoticeKey(noxInfo);
        return RemotePrefs.getInt(context, ThrottleKeys.prefix, key, 0);
    }

    private static long getLastDialogTime(Context context, NoxInfo noxInfo) {
        String key = ThrottleKeys.buildDialogKey(noxInfo);
        return RemotePrefs.getLong(context, ThrottleKeys.prefix, key, -1L);
    }

    public static void recordDialogTime(Context context, NoxInfo noxInfo) {
        String key = ThrottleKeys.buildDialogKey(noxInfo);
        RemotePrefs.commitLong(context, ThrottleKeys.prefix, key, System.currentTimeMillis());
    }


    // ==================== 通知限流 ====================
    public static boolean shouldShowNotification(Context context, NoxInfo noxInfo) {
        long lastNotifyTime = getLastNotificationTime(context, noxInfo);
        long deltaTime = System.currentTimeMillis() - lastNotifyTime;
        long notificationPopupMinIntervalInMs = SplashManager.getInstance().getConfig().getNotificationPopupMinIntervalInMs();
        return deltaTime >= notificationPopupMinIntervalInMs;
    }

    private static long getLastNotificationTime(Context context, NoxInfo noxInfo) {
        String key = ThrottleKeys.buildNotificationKey(noxInfo);
        return RemotePrefs.getLong(context, ThrottleKeys.prefix, key, -1L);
    }

    public static void recordNotificationTime(Context context, NoxInfo noxInfo) {
        RemotePrefs.commitLong(context, ThrottleKeys.prefix, ThrottleKeys.buildNotificationKey(noxInfo), System.currentTimeMillis());
    }

    private static class ThrottleKeys {
        static String prefix = "nox";
        static String confirmedNoticeKey = "T_C_N_S";
        static String dialogKey = "T_S_D";
        static String forceDialogKey = "T_S_F_D";
        static String notificationKey = "T_S_N";

        static String buildConfirmedNoticeKey(NoxInfo noxInfo) {
            return TextUtils.join("_", Arrays.asList(confirmedNoticeKey, noxInfo.packageName, noxInfo.id));
        }

        static String buildDialogKey(NoxInfo noxInfo) {
            if (noxInfo.isForce()) {
                return TextUtils.join("_", Arrays.asList(forceDialogKey, noxInfo.packageName, noxInfo.id));
            }
            return TextUtils.join("_", Arrays.asList(dialogKey, noxInfo.packageName, noxInfo.id));
        }

        static String buildNotificationKey(NoxInfo noxInfo) {
            return TextUtils.join("_", Arrays.asList(notificationKey, noxInfo.packageName, noxInfo.id));

        }
    }
}
