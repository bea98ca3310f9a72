package com.miralor;

/** The app's own counters for the update offer's steps (NoxConfig.getNoxReporter); StatsReporter logs the rest. */
public interface NoxReporter {
    void reportDialogClick();

    void reportDialogCancel();

    void onUpdateNotificationShown();

    void reportOpenMarket();

    void reportInstall();
}
