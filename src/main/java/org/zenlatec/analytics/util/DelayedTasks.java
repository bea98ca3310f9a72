package org.zenlatec.analytics.util;

import app.analytics.ThreadPools;

import bolts.Continuation;
import bolts.Task;

/**
 * 延迟执行任务（在默认线程池中）
 */
public class DelayedTasks {

	public static void runAfterDelay(long delayMs, Continuation<Void, Void> task) {
		schedule(delayMs, task);
	}

	public static void schedule(long delayMs, Continuation<Void, Void> task) {
		Task.delay(delayMs).continueWith(task, ThreadPools.defaultExecutor);
	}
}
