package org.cylato.recommend.actionrouter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import org.cylato.recommend.cloudv5.XalLogUtil;

/**
 * Opens what a game center entry points at: a link (web page, store page, deep link) or, given a package
 * name, the game's store page. The click time of the game is recorded so that its install can be told apart.
 */
public class ActionRouter {
    public static ActionRouter instance = new ActionRouter();

    private static final String MARKET_URL = "market://details?id=";
    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";
    private static final String GOOGLE_PLAY = "com.android.vending";

    public void open(Activity activity, String linkOrPackage) {
        Uri uri = Uri.parse(linkOrPackage);
        if (uri.getScheme() == null) {
            uri = Uri.parse(MARKET_URL + linkOrPackage);
        }
        boolean storePage = "market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost());
        String packageName = storePage ? uri.getQueryParameter("id") : null;
        if (packageName != null) {
            XalLogUtil.RecordClickTime(packageName, XalLogUtil.Channel.GameCenter.ordinal());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (storePage && isInstalled(activity, GOOGLE_PLAY)) {
            intent.setPackage(GOOGLE_PLAY);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d("GameCenter", "open: no app for " + uri);
            if ("market".equals(uri.getScheme()) && packageName != null) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + packageName)));
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static boolean isInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
