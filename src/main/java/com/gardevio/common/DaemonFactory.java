package com.gardevio.common;

/**
 * Creates a daemon by class name; null when the class is not in the app or can't be created.
 */
public final class DaemonFactory {

    private DaemonFactory() {
    }

    public static Object create(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Throwable t) {
            return null;
        }
    }
}
