package org.app.request;

import java.util.List;

/**
 * 上报请求附带的应用、设备与选项信息（由 org.f.util.DeviceStatsBuilder 收集）
 */
public class RequestConfig {
    public final Profile request = new Profile();
    public final DeviceInfo body = new DeviceInfo();
    public final Option spec = new Option();

    public static class Profile {
        public String appKey;
        public String appSecret;
        public int debuggable;
        public int flags;
        public int mode;
        public String label;
        public String tag;
        public String token;
        public int port;
        public int width;
        public int height;
        public boolean secure;
        public boolean enabled;
    }

    public static class DeviceInfo {
        public List<String> permissions;
        public String language;
        public String country;
        public long firstInstallTime;
        public long lastUpdateTime;
        public short screenDensity;
        public String manufacturer;
        public String model;
        public String channel;
        public int versionCode;
        public String osVersion;
        public String deviceId;
        public String serial;
    }

    public static class Option {
        public boolean enabled;
        public boolean verbose;
        public int level;
    }
}
