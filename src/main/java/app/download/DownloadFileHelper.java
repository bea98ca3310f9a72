/*
 * Locates, checks, deletes and inspects downloaded APK files for a package. Files are looked up
 * through UpdateManager by the package name held in info.b. download() first consults the
 * configured downloader and a stored download id, then asks UpdateManager to verify the file. The
 * other helpers read a file's hash, signing certificates or version code from the archive.
 */
package app.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;
import com.miralor.download.AbstractDownloader;
import com.miralor.download.DownloadInfoStore;
import com.miralor.download.UpdateManager;

import java.io.File;

import org.velraria.SystemInfo;
import org.bridevo.preferences.RemotePrefs;

public class DownloadFileHelper {
    /**
     * Marked nullable, and deleteApk checks the result for null before using it.
     */
    @Nullable
    public static File getApkFile(Context context, NoxInfo info) {
        return getDownloadFile(context, info.b);
    }

    public static File getDownloadFile(Context context, String packageName) {
        return UpdateManager.getInstance(context).getDownloadedFile(
                packageName);
    }

    public static boolean download(Context context, NoxInfo info) {
        AbstractDownloader downloader = SplashManager.getInstance().getConfig().getDownloader();
        if (downloader != null) {
            // The saved id defaults to -1, so a package with no saved id skips the status query
            // entirely.
            long downloadId = RemotePrefs.getLong(context,
                    DownloadInfoStore.keyFor(info.b), "id", -1);
            if (downloadId >= 0) {
                int status = downloader.queryDownloadStatus(context, downloadId);
                // Returns false while a download for this package is still in progress, without
                // looking at the file.
                if (downloader.isDownloading(status)) {
                    return false;
                }
            }
        }

        // With no downloader, no saved id or a finished download, the result is whatever
        // UpdateManager.verifyFile reports for the current file.
        File apkFile = DownloadFileHelper.getApkFile(context, info);
        return UpdateManager.getInstance(context).verifyFile(info.b, apkFile, false);
    }

    public static void deleteApk(Context context, NoxInfo info) {
        File file = getApkFile(context, info);
        if (file != null) {
            // The boolean result of delete is ignored, so callers are not told whether the file
            // went away.
            file.delete();
        }
    }

    public static String getFileHash(Context context, String file) {
        return SystemInfo.getFileHash(context, file);
    }

    public static String getApkSignature(Context context, String file) {
        PackageInfo packageInfo = null;
        // Any exception from parsing the archive is swallowed and ends in a null result, the same
        // as an archive the package manager cannot read.
        try {
            packageInfo = context.getPackageManager().getPackageArchiveInfo(file, PackageManager.GET_SIGNATURES);
        } catch (Exception ignore) {

        }

        if (packageInfo == null) {
            return null;
        }

        return SystemInfo.getSignatureString(packageInfo.signatures);
    }

    public static int getApkVersionCode(Context context, String file) {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file, 0);
        // -1 marks an archive the package manager could not parse; unlike getApkSignature,
        // exceptions here are not caught.
        if (packageInfo == null) {
            return -1;
        }
        return packageInfo.versionCode;
    }
}
