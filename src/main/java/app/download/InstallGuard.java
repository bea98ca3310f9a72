/*
 * Gives fixed answers without reading their arguments: isInstallAllowed always returns false and
 * showGuide always returns true without showing anything.
 */
package app.download;

import android.content.Context;

public class InstallGuard {
    public static boolean isInstallAllowed(String filePath) {
        return false;
    }

    public static boolean showGuide(Context context, String fileName, String filePath, Callback2 callback) {
        return true;
    }

    public interface Callback2 {

    }
}
