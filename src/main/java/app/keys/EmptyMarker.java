package app.keys;

/**
 * 事件参数键名的附加来源（无 EVENT_PARAM 常量）
 */
public class EmptyMarker {
}
