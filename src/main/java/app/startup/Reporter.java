package app.startup;

import android.app.Application;

/**
 * 统计 SDK 安装时的启动钩子；代码中看不出它在安装时还要做的事，故不做任何事
 */
public class Reporter {

    public static void start(Application application) {
    }
}
