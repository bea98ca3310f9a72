/*
 * Creates two shared executors once, when the class is first loaded. On a runtime whose
 * java.runtime.name contains "android", each is a ThreadPoolExecutor sized from the CPU count
 * whose idle threads, core ones included, end after 10 s; on any other runtime each is a cached
 * thread pool.
 */
package app.analytics;

import android.annotation.SuppressLint;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理器：提供两个执行器（默认池/二级池）
 *
 * <h3>系统角色</h3>
 * Android 环境：基于 CPU 数创建 ThreadPoolExecutor，{@code allowCoreThreadTimeOut} 让空闲核心线程超时回收。
 * 非 Android 环境：使用 cachedThreadPool
 */
public class ThreadPools {

    private static final int cpuCount;
    private static final int corePoolSize;
    private static final int maxPoolSize;

    public static final ExecutorService defaultExecutor;
    public static final ExecutorService secondaryExecutor;

    static {
        // Example: 4 CPUs give a core size of 5 and a maximum of 9.
        cpuCount = Runtime.getRuntime().availableProcessors();
        corePoolSize = cpuCount + 1;
        maxPoolSize = cpuCount * 2 + 1;

        if (!isAndroidRuntime()) {
            defaultExecutor = Executors.newCachedThreadPool();
            secondaryExecutor = Executors.newCachedThreadPool();
        } else {
            defaultExecutor = createExecutor();
            secondaryExecutor = createExecutor();
        }
    }

    private static boolean isAndroidRuntime() {
        String runtime = System.getProperty("java.runtime.name");
        // A missing property counts as non-Android; Locale.US keeps lowercasing independent of the
        // device locale.
        return runtime != null && runtime.toLowerCase(Locale.US).contains("android");
    }

    private static ExecutorService createExecutor() {
        // The LinkedBlockingQueue has no bound, so tasks queue once core threads are busy and the
        // pool never grows past corePoolSize.
        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(
                        corePoolSize, maxPoolSize, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        configureExecutor(executor, true);
        return executor;
    }

    @SuppressLint("NewApi")
    private static void configureExecutor(ThreadPoolExecutor executor, boolean value) {
            // allowCoreThreadTimeOut(true) needs a keep-alive above zero, which the 10 s in
            // createExecutor provides; idle core threads then end too.
            executor.allowCoreThreadTimeOut(value);
    }
}
