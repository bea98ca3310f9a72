/*
 * Overrides the parent server configuration so each of its three endpoint getters returns one
 * fixed collector URL string.
 */
package com.sylatec.library;

import org.elrotec.OdinServerConfig;

public class OCB extends OdinServerConfig {

    @Override
    public String getUserInfoUrl() {
        return "https://collector.example/v4/u/w";
    }

    @Override
    public String getDeviceDynamicUrl() {
        return "https://collector.example/v4/dd/w";
    }

    @Override
    public String getDeviceStableUrl() {
        return "https://collector.example/v4/ds/w";
    }
}
