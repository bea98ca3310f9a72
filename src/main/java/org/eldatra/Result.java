/*
 * Outcome of one request. Code 0, the default, counts as success with data. Requester uses -1 for
 * exceptions and -2 for HTTP statuses of 400 or more, and httpCode defaults to 200.
 */
package org.eldatra;

public class Result<T> {
    public Throwable error;
    public int code = 0;
    public int httpCode = 200;

    public T data;

    public Result(int code) {
        this.code = code;
    }

    public Result(int code, int httpCode, Throwable error) {
        this.code = code;
        this.httpCode = httpCode;
        this.error = error;
    }

    public Result(T data) {
        this.data = data;
    }

    public Result(int code, int httpCode) {
        this(code, httpCode, null);
    }

    @Override
    public String toString() {
        return "";
    }
}
