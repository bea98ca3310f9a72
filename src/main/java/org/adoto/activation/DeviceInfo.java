package org.adoto.activation;

/**
 * What the app tells the activation about itself.
 */
public interface DeviceInfo {
    String getAppId();
}
