package org.galvalor.stark.common;

/**
 * do not change values in this file
 */
public class StarkConfig {

    /**
     * These are compile-time constants inlined into callers, so callers must be recompiled to see
     * a changed value.
     */
    public static final String SDK_VERSION = "2.1.8-game-09";

    // main debug switch
    public static final boolean DEBUG = false;

    public static final boolean ALEX_CONFIG = true;

    public static final String ID_NATIVE_VIEW = "9002";
    public static final String ID_GOOGLE_NATIVE_VIEW = "8002";         // GOOGLE
}
