package org.eldatra;

import java.io.IOException;

/**
 * 人为取消的异常
 * 该异常不记录
 */
public class CancelException extends IOException {

}
