/*
 * Singleton with its own cached pool, so its tasks run on pool threads.
 */
package org.galvalor.stark.core.tracking;

public final class MainExecutor extends ExecutorHolder {
    public static final MainExecutor instance = new MainExecutor();

    private MainExecutor() {

    }
}
