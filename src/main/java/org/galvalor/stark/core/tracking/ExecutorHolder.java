/*
 * Base for the executor singletons. Each instance builds its own cached pool, which creates
 * threads on demand and reuses idle ones.
 */
package org.galvalor.stark.core.tracking;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public final ExecutorService getExecutor() {
        return executor;
    }
}
