package app.upload.wire;

import com.google.a.a_2;
import com.google.a.b_2;

/**
 * Boolean flags pair with integer values
 *
 */
public final class BoolTable  extends b_2 {

	public static int createBools(a_2 builder, int idx, boolean left, boolean right, int low, int high) {
		builder.f(5);
		addThirdInt(builder, high);
		addSecondInt(builder, low);
		addFirstInt(builder, idx);
		addSecondFlag(builder, right);
		addFirstFlag(builder, left);
		return endBools(builder);
	}

	public static void addFirstInt(a_2 builder, int idx) {
		builder.c(0, idx, 0);
	}

	public static void addFirstFlag(a_2 builder, boolean left) {
		builder.a(1, left, false);
	}

	public static void addSecondFlag(a_2 builder, boolean right) {
		builder.a(2, right, false);
	}

	public static void addSecondInt(a_2 builder, int low) {
		builder.c(3, low, 0);
	}

	public static void addThirdInt(a_2 builder, int high) {
		builder.b(4, high, 0);
	}

	public static int endBools(a_2 builder) {
		return builder.e();
	}

}
