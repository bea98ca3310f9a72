package org.velraria;

import java.nio.charset.Charset;

/**
 * 字符串常量的简单混淆：每个字节高低四位互换，再按UTF-8解码
 */
public class NibbleUtils {

    public static String decodeBytes(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            out[i] = (byte) (((b & 0x0f) << 4) | (b >> 4));
        }
        return new String(out, Charset.forName("UTF-8"));
    }
}
