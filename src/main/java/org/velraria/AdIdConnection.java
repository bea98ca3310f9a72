package org.velraria;

/**
 * 广告ID与“限制广告追踪”开关（取不到Google Play服务时保持空值）
 */
public class AdIdConnection {

    public static volatile String advertisingId = "";

    public static volatile boolean limitAdTracking = false;
}
