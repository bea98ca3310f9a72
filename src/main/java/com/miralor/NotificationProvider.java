package com.miralor;

import android.app.Notification;
import android.content.Context;

import com.miralor.data.NoxInfo;

/**
 * Builds the notification for an info; the caller reads getDelay separately.
 */
public interface NotificationProvider {
    long getDelay();
    Notification createNotification(Context context, NoxInfo info);
}
