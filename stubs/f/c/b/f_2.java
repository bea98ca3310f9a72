// Stands in for kotlin.jvm.internal.Intrinsics under the obfuscated name the decompiled callers use (f.c.b.f_2).
package f.c.b;

public final class f_2 {

    private f_2() {
    }

    // checkExpressionValueIsNotNull
    public static void a(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    // checkParameterIsNotNull
    public static void b(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }

    // throwNpe
    public static void a() {
        throw new NullPointerException();
    }
}
