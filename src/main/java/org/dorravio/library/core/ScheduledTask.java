package org.dorravio.library.core;

import android.content.Context;

import org.dorravio.library.storage.PrefsHelper;

/**
 * 按间隔执行的云端任务；上次执行时间记在 "cloud" 配置中（键为任务名）
 */
public abstract class ScheduledTask {

    protected final Context context;

    protected volatile boolean running;

    public ScheduledTask(Context context) {
        this.context = context;
    }

    public abstract long getInterval();

    public abstract String getName();

    public abstract void execute(TaskEvent event);

    public final void markExecuted() {
        PrefsHelper.setLong(context, getName(), System.currentTimeMillis());
    }

    public final boolean isDue() {
        long last = PrefsHelper.getLong(context, getName(), 0L);
        long now = System.currentTimeMillis();
        return now < last || now - last >= getInterval();
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * 在执行器中运行任务（已在运行则忽略）
     */
    public final boolean launch(final TaskEvent event) {
        if (running) {
            return false;
        }
        running = true;
        CloudManager.INSTANCE.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    execute(event);
                } finally {
                    running = false;
                }
            }
        });
        return true;
    }

    public static final class TaskEvent {
        public final Trigger trigger;

        public TaskEvent(Trigger trigger) {
            this.trigger = trigger;
        }
    }
}
