// Stands in for kotlin.Unit under the obfuscated name the decompiled callers use (f.f_2; a = Unit.INSTANCE).
package f;

public final class f_2 {

    public static final f_2 a = new f_2();

    private f_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
