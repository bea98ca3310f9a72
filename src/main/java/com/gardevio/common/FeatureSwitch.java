package com.gardevio.common;

/**
 * Remote switches for the daemons, by key.
 */
public interface FeatureSwitch {
    boolean isEnabled(String key);

    boolean isAllowed(String key);
}
