package app.upload.wire;

import com.google.a.a_2;
import com.google.a.b_2;

/**
 * Four-dimensional integer tuple
 *
 */
public final class QuadTable  extends b_2 {

	public static int createQuad(a_2 builder, int a0, int a1, int a2, int a3) {
		builder.f(4);
		addFourthInt(builder, a3);
		addThirdInt(builder, a2);
		addSecondInt(builder, a1);
		addFirstInt(builder, a0);
		return endQuad(builder);
	}

	public static void addFirstInt(a_2 builder, int a0) {
		builder.c(0, a0, 0);
	}

	public static void addSecondInt(a_2 builder, int a1) {
		builder.c(1, a1, 0);
	}

	public static void addThirdInt(a_2 builder, int a2) {
		builder.c(2, a2, 0);
	}

	public static void addFourthInt(a_2 builder, int a3) {
		builder.c(3, a3, 0);
	}

	public static int endQuad(a_2 builder) {
		return builder.e();
	}

}
