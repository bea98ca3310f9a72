package org.dorravio.library.core;

import java.io.Serializable;

/**
 * 触发一次云端任务检查的原因；userTriggered 为 true 时不等待任务间隔
 */
public enum Trigger implements Serializable {
    STARTUP(false),
    NETWORK_CHANGED(false),
    ALARM(false),
    FOREGROUND(false),
    KEYS_ADDED(true);

    public final boolean userTriggered;

    Trigger(boolean userTriggered) {
        this.userTriggered = userTriggered;
    }
}
