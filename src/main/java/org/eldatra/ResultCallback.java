/*
 * Async outcome hooks; onSuccess may receive a null or non-zero-code Result.
 */
package org.eldatra;

/**
 * 通讯框架的结果返回处理
 */
public interface ResultCallback<T> {

    void onSuccess(Result<T> result);

    void onError(Exception e);
}
