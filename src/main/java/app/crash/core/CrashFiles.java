/*
 * Resolves the crash storage directories in the app's private storage and deletes old data from
 * them: hera holds zipped reports and new report folders, ndk_crash holds native logs, and there
 * is a separate crash directory. The hera and ndk_crash getters create their directory when it is
 * missing. Cleanup reads file ages with CrashFileCleaner.parseTimestamp and uses the upgrade time
 * stored in GuardPrefs; every delete failure is ignored.
 */
package app.crash.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.crash.util.AppUtils2;

public class CrashFiles {


    /**
     * Removes non-.zip entries in hera, such as report folders, but keeps any entry modified
     * within the last 10 minutes.
     */
    static void deleteStaleFiles(Context context) {
        List<File> strays = CrashFileCleaner.listStrayFiles(context);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        long nowTime = System.currentTimeMillis();
        for (File file : strays) {
            long lastModifyTime = file.lastModified();
            long range = TimeUnit.MINUTES.toMillis(10);
            // For example, an entry modified 11 minutes ago gives 660,000 > 600,000 and is
            // deleted.
            boolean isHasDelete = nowTime - lastModifyTime > range;
            if (isHasDelete) {
                try {
                    AppUtils2.deleteFile(file);
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Uses the stored upgrade time as a cutoff. Nothing happens when no time is stored (value <=
     * 0). If the time lies in the future, both directories are deleted whole; otherwise only
     * reports and native logs stamped before it are deleted.
     */
    public static void cleanOldReports(Context context) {
        long upgradeTime = GuardPrefs.getUpgradeTime(context);
        if (upgradeTime <= 0) {
            return;
        }
        File heraDir = new File(context.getFilesDir(), "hera");
        File ndkDir = context.getDir("ndk_crash", Context.MODE_PRIVATE);

        if (upgradeTime > System.currentTimeMillis()) {
            try {
                AppUtils2.deleteFile(heraDir);
            } catch (IOException e) {
            }
            try {
                AppUtils2.deleteFile(ndkDir);
            } catch (IOException e) {
            }
            return;
        }
        if (heraDir.exists()) {
            File[] files = heraDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".zip")) {
                        String fileName = file.getName();
                        long time = CrashFileCleaner.parseTimestamp(AppUtils2.stripExtension(fileName));
                        // A name that fails to parse gives 0, which is below any upgrade time that
                        // passed the check above, so that file is deleted.
                        if (time < upgradeTime) {
                            try {
                                AppUtils2.deleteFile(file);
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }

        if (ndkDir.exists()) {
            File[] files = ndkDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".log")) {
                        String fileName = file.getName();
                        long time = CrashFileCleaner.parseTimestamp(AppUtils2.stripExtension(fileName));
                        // Native log names hold seconds while upgradeTime is in milliseconds,
                        // hence the * 1000.
                        if (time * 1000 < upgradeTime) {
                            try {
                                AppUtils2.deleteFile(file);
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes every crash location: the crash directory under external and internal files, hera,
     * and ndk_crash.
     */
    static void cleanAllCrashData(Context context) {
        File extCrashDir = context.getExternalFilesDir(null);
        if (extCrashDir != null) {
            File oldZipCrashDir = new File(extCrashDir, "crash");
            if (oldZipCrashDir.exists()) {
                try {
                    AppUtils2.deleteFile(oldZipCrashDir);
                } catch (IOException e) {
                }
            }
        }
        File oldZipCrashDir = new File(context.getFilesDir(), "crash");
        if (oldZipCrashDir.exists()) {
            try {
                AppUtils2.deleteFile(oldZipCrashDir);
            } catch (IOException e) {
            }
        }
        File oldHeraDir = new File(context.getFilesDir(), "hera");
        if (oldHeraDir.exists()) {
            try {
                AppUtils2.deleteFile(oldHeraDir);
            } catch (IOException e) {
            }
        }
        File oldNdkDir = context.getDir("ndk_crash", Context.MODE_PRIVATE);
        if (oldNdkDir.exists()) {
            try {
                AppUtils2.deleteFile(oldNdkDir);
                // Recreates ndk_crash, now empty, right after deleting it, so the directory exists
                // again.
                getNdkCrashDir(context);
            } catch (IOException e) {
            }
        }
    }

    /**
     * Creates the directory only when isMakeDir is true; a failed mkdir is not reported, so
     * callers may get a path that does not exist.
     */
    static File getCrashDir(Context context, boolean isMakeDir) {
        File file = new File(context.getFilesDir(), "crash");
        if (isMakeDir && !file.exists()) {
            file.mkdir();
        }
        return file;
    }

    static File getHeraDir(Context context) {
        File file = new File(context.getFilesDir(), "hera");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    static File getReportDir(Context context) {
        return getHeraDir(context);
    }

    /**
     * Maps a report folder to an archive in hera with the same name plus .zip: folder 12345 gives
     * hera/12345.zip.
     */
    public static File getReportZip(Context context, File reportDir) {
        String fileName = reportDir.getName();
        File zipFile = new File(getHeraDir(context), fileName + ".zip");
        return zipFile;
    }

    /**
     * Names the folder with the current time in milliseconds, which is the number parseTimestamp
     * later reads back from the zip name.
     */
    public static File createNewReportDir(Context context) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        File file = new File(getReportDir(context), timestamp);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    static File getNdkCrashDir(Context context) {
        File dir = context.getDir("ndk_crash", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
