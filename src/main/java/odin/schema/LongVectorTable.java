package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class LongVectorTable extends b_2 {
    public static int createTable(a_2 encoder, int tenantIdValue, long timestampValue, long startTSValue) {
        encoder.f(3);
        addStartTS(encoder, startTSValue);
        addEndTS(encoder, timestampValue);
        addTenantId(encoder, tenantIdValue);
        return endTable(encoder);
    }

    public static void addTenantId(a_2 encoder, int tenantId) {
        encoder.c(0, tenantId, 0);
    }

    public static void addEndTS(a_2 encoder, long endTS) {
        encoder.a(1, endTS, 0);
    }

    public static void addStartTS(a_2 encoder, long startTS) {
        encoder.a(2, startTS, 0);
    }

    public static int createValuesVector(a_2 encoder, long[] vector) {
        encoder.a(8, vector.length, 8);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.b(vector[i]);
        }
        return encoder.b();
    }

    public static int endTable(a_2 encoder) {
        return encoder.e();
    }
}
