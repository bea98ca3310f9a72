package com.miralor.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import app.action.UpdateDialog;
import app.throttle2.DialogThrottle;

import bolts.Continuation;
import bolts.Task;

import com.miralor.Predicate;
import com.miralor.data.NoxInfo;

import org.app.cache.ReferrerCache;

public class DelayedSplashHandler extends AbstractSplashHandler {

    public DelayedSplashHandler(Context context, String channel) {
        super(context, channel);
    }

    @Override
    protected boolean handle(NoxInfo info) {
        if (super.handle(info)) {
            long firstUse = ReferrerCache.getFirstUseTime();
            if ((System.currentTimeMillis() - firstUse > 60 * 60 * 1000)) {
                boolean needUpdate = info.needUpdate();
                boolean productExists = info.productExists();
                boolean canShow = DialogThrottle.shouldShow(context, info);
                return (needUpdate | productExists) && canShow;
            }
        }
        return false;
    }

    @Override
    protected void isReadyToUse(final NoxInfo info) {
        boolean inForeground = ActivityTracker.isInForeground();
        boolean notified = info.isNotified();
        if (!inForeground && !notified) {
            // Wait for the next activity start, then show with a short delay.
            ActivityTracker.addCallback(new ActivityTracker.ActivityCallback() {
                @Override
                public void onStarted(Activity activity) {
                    synchronized (this) {
                        ActivityTracker.removeCallback(this);
                        Task.delay(2000L).continueWith(new Continuation<Void, Object>() {
                            @Override
                            public Object then(Task<Void> task) {
                                checkCondition(context, info);
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }
                }

                @Override
                public void onStopped(Activity activity) {

                }
            });
        } else {
            checkCondition(context, info);
        }
    }

    @Override
    protected void show(Context context, final NoxInfo info, PendingIntent event, Predicate<Context> action) {
        UpdateDialog.show(context, info, getPackageName(), action, new Predicate() {
            @Override
            public boolean test(Object o) {
                Context context = (Context) o;
                DialogThrottle.recordDialogShown(context, info);
                return true;
            }
        });
    }
}
