package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (not served here): the result
 * codes GoogleApiAvailability answers with. Only the members the project calls.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
}
