package org.app.request;

/**
 * 带类型的二进制数据（如公钥）
 */
public class Header {
    public final byte type;
    public final byte[] payload;

    public Header(byte type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }
}
