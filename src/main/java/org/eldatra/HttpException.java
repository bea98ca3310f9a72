/*
 * Checked exception that Requester passes on for HTTP statuses of 400 or above.
 */
package org.eldatra;

public class HttpException extends Exception {
    public HttpException(String desc) {
        super(desc);
    }
}
