package org.dorravio.library;

/**
 * 云端同步的服务器地址
 */
public interface SyncUrlProvider {

    String getAttributeSyncUrl();

    String getFileSyncUrl();
}
