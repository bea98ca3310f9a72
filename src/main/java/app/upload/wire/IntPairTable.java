package app.upload.wire;

import com.google.a.a_2;
import com.google.a.b_2;

/**
 * Simple table includes two integers
 *
 */
public final class IntPairTable  extends b_2 {

	public static int createPair(a_2 builder, int val0, int val1) {
		builder.f(2);
		addSecondInt(builder, val1);
		addFirstInt(builder, val0);
		return endPair(builder);
	}

	public static void addFirstInt(a_2 builder, int val0) {
		builder.c(0, val0, 0);
	}

	public static void addSecondInt(a_2 builder, int val1) {
		builder.c(1, val1, 0);
	}

	public static int createIntVector(a_2 builder, int[] v) {
		builder.a(4, v.length, 4);
		for (int i = v.length - 1; i >= 0; i--)
			builder.e(v[i]);
		return builder.b();
	}

	public static int endPair(a_2 builder) {
		return builder.e();
	}

}
