/*
 * Singleton with its own cached thread pool, reached through instance.
 */
package org.galvalor.stark.core.tracking;

public final class NetworkExecutor extends ExecutorHolder {
    public static final NetworkExecutor instance = new NetworkExecutor();

    private NetworkExecutor() {
    }

}
