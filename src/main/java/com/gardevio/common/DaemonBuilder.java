package com.gardevio.common;

/**
 * Builds the parameters of one daemon (see DaemonConfig).
 */
public interface DaemonBuilder {
    DaemonParam build();
}
