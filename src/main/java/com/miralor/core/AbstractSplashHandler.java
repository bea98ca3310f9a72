package com.miralor.core;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import app.action.PendingIntents;
import app.install.InstallChecker;
import app.install.StoreLauncher;
import app.openurl.OfficialUrlOpener;
import app.update.UpdateInstaller;

import com.miralor.NoxHandler;
import com.miralor.Predicate;
import com.miralor.data.NoxInfo;

@SuppressLint("LongLogTag")
abstract class AbstractSplashHandler extends NoxHandler {

    public AbstractSplashHandler(Context context, String channelFrom) {
        super(context, channelFrom);
    }

    private static Predicate<Context> isAllowedByRules(final NoxInfo info) {
        return new Predicate() {
            @Override
            public boolean test(Object o) {
                Context context = (Context) o;
                SplashManager.getInstance().tryOpenDeepLink(context, info);
                return true;
            }
        };
    }

    private static <T> T selectByCondition(T normalAction, T alternativeAction, NoxInfo info) {
        if (info.hasDeepLink()) {
            if (info.skipDeepLink()) {
                return alternativeAction;
            } else {
                return normalAction;
            }
        } else {
            return alternativeAction;
        }
    }

    @Override
    protected boolean handle(NoxInfo info) {
        return super.handle(info);
    }

    @Override
    public final void onInfoReady(NoxInfo info) {
        int reason = info.getUpdateReason(context);
        boolean active = reason == 2 || reason == 1;
        if (active) {
            isReadyToUse(info);
        } else {
            isReadyToUse(info);
        }
    }

    protected void isReadyToUse(NoxInfo info) {
        checkCondition(context, info);
    }

    protected void checkCondition(Context context, NoxInfo info) {
        boolean installable = InstallChecker.isInstallable(context, info);
        boolean sided = InstallChecker.isSideloaded(context);
        if (installable) {
            String url = SplashManager.getInstance().getConfig().getOfficialUrl();
            if (!TextUtils.isEmpty(url) && sided) {
                removeRecord(context, info);
            } else {
                showDefault(context, info);
            }
        } else {
            showAlternate(context, info);
        }
    }

    private void removeRecord(Context context, NoxInfo info) {
        PendingIntent event = PendingIntents.forOfficialUrl(context, info, getCreatedAt(), getPackageName());
        String officialUrl = SplashManager.getInstance().getConfig().getOfficialUrl();
        show(context, info, event, new OfficialUrlOpener(officialUrl, info, getPackageName()));
    }

    private void showDefault(Context context, NoxInfo info) {
        PendingIntent top = PendingIntents.forDeepLink(context, info, getCreatedAt(), getPackageName());
        PendingIntent bottom = PendingIntents.forStore(context, info, getCreatedAt(), getPackageName());
        show(context, info,
                selectByCondition(top, bottom, info),
                selectByCondition(isAllowedByRules(info), new StoreLauncher(info, getPackageName()), info));
    }

    private void showAlternate(Context context, NoxInfo info) {
        PendingIntent top = PendingIntents.forDeepLink(context, info, getCreatedAt(), getPackageName());
        PendingIntent bottom = PendingIntents.forInstall(context, info, getCreatedAt(), getPackageName());
        show(context, info,
                selectByCondition(top, bottom, info),
                selectByCondition(isAllowedByRules(info), new UpdateInstaller(info, false, getPackageName()), info));
    }

    protected abstract void show(Context context, NoxInfo info, PendingIntent event, Predicate<Context> action);
}
