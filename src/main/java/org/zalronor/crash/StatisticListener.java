package org.zalronor.crash;

import android.os.Bundle;

/**
 * Receives Hera's statistics events (see app.crash.core.StatisticsLogger).
 */
public interface StatisticListener {

    void logEvent(int id, String logger, Bundle extras);
}
