/*
 * RetryListener whose retry and progress callbacks both do nothing.
 */
package org.eldatra;

/**
 * 无操作监听实现类
 */
public class NoopListener implements RetryListener {


    @Override
    public void onRetry() {
    }

    @Override
    public void onProgress(String msg, long delay) {
    }
}
