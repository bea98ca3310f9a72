/*
 * onRetry runs just before AsyncCall restarts a failed request.
 */
package org.eldatra;

/**
 * 重试监听回调
 */
public interface RetryListener {

    void onRetry();

    void onProgress(String msg, long delay);

}
