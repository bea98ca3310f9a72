package com.gardevio.common;

/**
 * Which daemons to start (one builder each) and the tag their state is kept under.
 */
public interface DaemonConfig {
    DaemonBuilder[] getBuilders();

    String getTag();
}
