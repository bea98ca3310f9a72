/*
 * Receives each non-canceled request's metrics once Requester finishes them.
 */
package org.eldatra;

public interface MetricsListener {

    void onMetrics(RequestMetrics metrics);
}
