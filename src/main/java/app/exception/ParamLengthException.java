package app.exception;

/**
 * 事件参数键过长
 */
public class ParamLengthException extends RuntimeException {

    public ParamLengthException(String message) {
        super(message);
    }
}
