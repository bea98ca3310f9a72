// Stands in for commons-io's IOUtils under the obfuscated name the decompiled callers use (org.apache.a.a.d_2).
package org.apache.a.a;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public final class d_2 {

    private d_2() {
    }

    // closeQuietly
    public static void a(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }

    // readFully
    public static void a(InputStream input, byte[] buffer) throws IOException {
        IOUtils.readFully(input, buffer);
    }
}
