package org.dorravio.library;

import org.dorravio.library.cache.model.AppVersion;

/**
 * 一个待更新的应用：云端给出的版本高于已安装的版本
 */
public class UpdateTask extends CloudPackageInfo {

    public UpdateTask(AppVersion version) {
        super(version);
    }
}
