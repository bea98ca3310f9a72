package org.zalronor.crash.collector;

import java.util.Map;

import org.zalronor.crash.CrashCollector;

/**
 * The stacks of every thread, as the entry "threads.txt"; a crash with the same stack as an earlier report
 * refers to that report's thread dump instead of sending it again.
 */
public class ThreadInfoCollector {

    public void collect(CrashCollector collector, Thread thread, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread t = entry.getKey();
            sb.append('"').append(t.getName()).append("\" prio=").append(t.getPriority())
                    .append(" state=").append(t.getState()).append('\n');
            for (StackTraceElement e : entry.getValue()) {
                sb.append("    at ").append(e).append('\n');
            }
            sb.append('\n');
        }
        collector.getCustomData().putString("threads.txt", sb.toString());
        collector.setCallback("threads", CrashCollector.DedupMode.STACK);
    }
}
