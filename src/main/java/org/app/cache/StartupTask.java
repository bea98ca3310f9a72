package org.app.cache;

/**
 * ReferrerCache 初始化后在其后台线程中执行：导入旧版本数据并同步安装信息
 */
final class StartupTask {

    void execute() {
        new LegacyDataImporter().importLegacyData();
    }
}
