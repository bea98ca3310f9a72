package app.errors;

/**
 * 统计 SDK 使用方式错误
 */
public class AnalyticsException extends RuntimeException {

    public AnalyticsException(String message) {
        super(message);
    }
}
