package org.app.request;

/**
 * 请求的基类，子类给出地址（resolveUrl 可附加参数）与请求体
 */
public abstract class AbstractRequest extends RequestSpec {
}
