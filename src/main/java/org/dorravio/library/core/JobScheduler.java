package org.dorravio.library.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.adoto.alarm.AlarmScheduler;
import org.dorravio.api.CloudFacade;
import org.dorravio.library.CloudSync;
import org.dorravio.library.cache3.CacheCleanTask;

/**
 * 云端的定时任务：同步与下载检查；由闹钟广播（AlarmScheduler.ACTION）及网络变化等触发
 */
public final class JobScheduler {

    private static final List<ScheduledTask> tasks = new ArrayList<>();

    public static synchronized void schedule() {
        if (!tasks.isEmpty()) {
            return;
        }
        Context context = CloudFacade.getContext();
        tasks.add(CloudSync.instance.createTask(context));
        tasks.add(new CacheCleanTask(context));
        AlarmScheduler.scheduleRepeating(context, TimeUnit.MINUTES.toMillis(30L));
    }

    /**
     * 运行到期（或由用户触发）的任务
     */
    static synchronized void runTasks(Trigger trigger) {
        ScheduledTask.TaskEvent event = new ScheduledTask.TaskEvent(trigger);
        for (ScheduledTask task : tasks) {
            if (trigger.userTriggered || task.isDue()) {
                task.launch(event);
            }
        }
    }
}
