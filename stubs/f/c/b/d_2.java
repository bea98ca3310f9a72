// Stands in for kotlin.jvm.internal.DefaultConstructorMarker under the obfuscated name the decompiled callers use (f.c.b.d_2).
package f.c.b;

public final class d_2 {

    private d_2() {
    }
}
