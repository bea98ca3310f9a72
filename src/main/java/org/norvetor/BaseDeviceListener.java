/*
 * Empty abstract base that lets callers of DeviceIdHelper.onEvent pass a library Listener.
 */
package org.norvetor;

import cn.shuzilm.core.Listener;

public abstract class BaseDeviceListener implements Listener {
}
