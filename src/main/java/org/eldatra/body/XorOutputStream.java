package org.eldatra.body;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 逐字节与固定的键异或后写出
 */
public class XorOutputStream extends FilterOutputStream {
    private final byte key;

    public XorOutputStream(OutputStream out, byte key) {
        super(out);
        this.key = key;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b ^ key);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        byte[] buf = new byte[len];
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) (b[off + i] ^ key);
        }
        out.write(buf, 0, len);
    }
}
