package com.miralor.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.miralor.download.DownloadInfo;
import com.miralor.download.DownloadInfoStore;

public class NoxInfoStore {

    /** The offer stored for a package with the offer it was made from, or null when none is stored. */
    public static Pair<NoxInfo, DownloadInfo> find(Context context, String pkg) {
        DownloadInfo downloadInfo = DownloadInfoStore.loadInfo(context, pkg);
        if (downloadInfo.flags == -1) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return Pair.create(new NoxInfo(downloadInfo, packageInfo), downloadInfo);
    }
}
