// Stands in for kotlin.text.Charsets under the obfuscated name the decompiled callers use (f.g.d_2; a = UTF_8).
package f.g;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class d_2 {

    public static final Charset a = Charsets.UTF_8;

    private d_2() {
    }
}
