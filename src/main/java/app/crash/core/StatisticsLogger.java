package app.crash.core;

import android.os.Bundle;

import app.crash.config.CrashConfig;
import org.zalronor.crash.StatisticListener;

/**
 * Routes CrashGuard statistics to the host application.
 */
public class StatisticsLogger {

    /**
     * Dispatches a statistics event using the configured listener.
     *
     * @param config     CrashGuard configuration object
     * @param id         event id
     * @param properties event attributes
     */
    static void logStatistic(CrashConfig config, int id, Bundle properties) {
        // A null config or listener drops the event silently. Every event is sent under the fixed
        // name "hera_crash".
        if (config != null) {
            StatisticListener mStatisticListener = config.getStatisticListener();
            if (mStatisticListener != null) {
                mStatisticListener.logEvent(id, "hera_crash", properties);
            }

        }

    }
}
