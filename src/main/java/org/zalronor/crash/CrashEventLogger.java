package org.zalronor.crash;

/**
 * The app's receiver of crash events, given by {@link CrashReportConfig#createEventLogger()}; the same type as
 * {@link StatisticListener}.
 */
public interface CrashEventLogger extends StatisticListener {
}
