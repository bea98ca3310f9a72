// Stands in for kotlin.jvm.internal.Reflection under the obfuscated name the decompiled callers use (f.c.b.i).
package f.c.b;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class i {

    private i() {
    }

    // getOrCreateKotlinClass
    public static KClass a(Class cls) {
        return Reflection.getOrCreateKotlinClass(cls);
    }
}
