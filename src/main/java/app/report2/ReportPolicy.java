package app.report2;

/**
 * 上报策略
 */

public interface ReportPolicy {

    /**
     * 默认条件判断
     *
     * @param elapsedTimeSinceLastReport 上次上报到现在经过的时间
     * @param reportCount 连续上报失败的次数
     * @param mode 当前的模式（安装状态）
     * @return 是否应该上报
     */
    boolean shouldReport(long elapsedTimeSinceLastReport, int reportCount, int mode);

}
