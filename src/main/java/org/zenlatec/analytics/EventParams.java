package org.zenlatec.analytics;

/**
 * 事件参数键名：名称以 EVENT_PARAM 开头的 String 常量由 AnalyticsTracker 反射收集
 */
public class EventParams {
}
