// Stands in for commons-io's FileUtils under the obfuscated name the decompiled callers use (org.apache.a.a.b_2).
package org.apache.a.a;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public final class b_2 {

    private b_2() {
    }

    // forceMkdirParent
    public static void f(File file) throws IOException {
        FileUtils.forceMkdirParent(file);
    }
}
