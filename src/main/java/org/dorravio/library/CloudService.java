package org.dorravio.library;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.dorravio.api.CloudFacade;
import org.dorravio.library.cache3.CacheCleanTask;
import org.dorravio.library.core.ScheduledTask;
import org.dorravio.library.core.Trigger;

/**
 * 本机尚未登记客户端ID（CloudFacade.isCloudEnabled() 为 false）时的云端同步：
 * 启动后稍候同步一次，之后每当有新的 key 加入时再同步；同时按间隔补下载未完成的文件（CacheCleanTask）
 */
public final class CloudService {

    private static final long DELAY = 3000L;
    private static final Set<String> keys = new HashSet<>();
    private static ScheduledExecutorService scheduler;
    private static ScheduledFuture<?> pending;
    private static ScheduledTask task;
    private static ScheduledTask cleanTask;

    public static synchronized void start() {
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        task = CloudSync.instance.createTask(CloudFacade.getContext());
        cleanTask = new CacheCleanTask(CloudFacade.getContext());
        post(Trigger.STARTUP);
    }

    public static void addKeys(String... names) {
        synchronized (keys) {
            for (String name : names) {
                keys.add(name.toLowerCase(Locale.US));
            }
        }
        synchronized (CloudService.class) {
            if (scheduler != null) {
                post(Trigger.KEYS_ADDED);
            }
        }
    }

    static Set<String> getKeys() {
        synchronized (keys) {
            return new HashSet<>(keys);
        }
    }

    private static synchronized void post(final Trigger trigger) {
        if (pending != null) {
            pending.cancel(false);
        }
        pending = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                ScheduledTask.TaskEvent event = new ScheduledTask.TaskEvent(trigger);
                if (!task.launch(event)) {
                    post(trigger);
                }
                if (cleanTask.isDue()) {
                    cleanTask.launch(event);
                }
            }
        }, DELAY, TimeUnit.MILLISECONDS);
    }
}
