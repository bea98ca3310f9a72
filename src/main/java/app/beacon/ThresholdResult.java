/*
 * Carries the duration check's status and message. The setters are package-private, so only
 * classes in app.beacon can fill it in.
 */
package app.beacon;

/**
 * 耗时检查的结果
 */

public class ThresholdResult {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }
}
