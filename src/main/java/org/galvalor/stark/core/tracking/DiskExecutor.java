/*
 * Singleton with its own cached thread pool, reached through instance.
 */
package org.galvalor.stark.core.tracking;

public final class DiskExecutor extends ExecutorHolder {
    public static final DiskExecutor instance = new DiskExecutor();
    private DiskExecutor() {
    }
}
