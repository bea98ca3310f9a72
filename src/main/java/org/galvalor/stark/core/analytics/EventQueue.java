/*
 * Queues report events and sends them one at a time on a single background thread. enqueue adds
 * the event and requests a drain, and the drain task takes events until the queue is empty,
 * calling report on each with the application context. Nothing is queued while the reporter is not
 * initialised.
 */
package org.galvalor.stark.core.analytics;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.galvalor.stark.core.report.event.ReportEvent;
import org.galvalor.stark.openapi.StarkEventsReporter;

public class EventQueue {

    private static LinkedBlockingQueue<ReportEvent> queue = new LinkedBlockingQueue<>();
    /**
     * Set while a drain task is looping, so enqueue skips submitting another task; events offered
     * in the meantime are picked up by the running loop.
     */
    private static volatile boolean draining = false;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void enqueue(Context pContext, ReportEvent event) {
        if (pContext != null && event != null
                && StarkEventsReporter.hasInitReporter()) {
            queue.offer(event);
            final Context context = pContext.getApplicationContext();
            drain(context);
        }
    }

    private static void drain(Context context) {
        if (context != null && !draining) {
            final Context fContext = context.getApplicationContext();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (StarkEventsReporter.hasInitReporter()) {
                        try {
                            draining = true;
                            while (!queue.isEmpty()) {
                                ReportEvent event = queue.take();
                                event.report(fContext);
                            }
                        } catch (Throwable e) {
                        }
                        // Reached after the loop ends or after any report throws, so the remaining
                        // events stay queued until the next enqueue.
                        draining = false;
                    }
                }
            });
        }
    }
}
