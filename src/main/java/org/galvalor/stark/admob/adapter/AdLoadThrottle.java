/*
 * Static timing values that every reward loader reads and writes to space out ad loads.
 */
package org.galvalor.stark.admob.adapter;

public class AdLoadThrottle {

    public static long minIntervalMillis;
    public static long lastLoadTimeMillis;

}
