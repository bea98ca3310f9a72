package app.upload.wire;

import com.google.a.a_2;
import com.google.a.b_2;

/**
 * Nine-field table of int, long and short values
 *
 */
public final class TimedTable  extends b_2 {

	public static int createTimed(a_2 builder, int token, int index, int kind, long offset, long length, short flag, int reserved, int history, int trailer) {
		builder.f(9);
		addSecondLong(builder, length);
		addFirstLong(builder, offset);
		addSixthInt(builder, trailer);
		addFifthInt(builder, history);
		addFourthInt(builder, reserved);
		addThirdInt(builder, kind);
		addSecondInt(builder, index);
		addFirstInt(builder, token);
		addShort(builder, flag);
		return endTimed(builder);
	}

	public static void addFirstInt(a_2 builder, int token) {
		builder.c(0, token, 0);
	}

	public static void addSecondInt(a_2 builder, int index) {
		builder.c(1, index, 0);
	}

	public static void addThirdInt(a_2 builder, int kind) {
		builder.c(2, kind, 0);
	}

	public static void addFirstLong(a_2 builder, long offset) {
		builder.a(3, offset, 0L);
	}

	public static void addSecondLong(a_2 builder, long length) {
		builder.a(4, length, 0L);
	}

	public static void addShort(a_2 builder, short flag) {
		builder.a(5, flag, 0);
	}

	public static void addFourthInt(a_2 builder, int reserved) {
		builder.c(6, reserved, 0);
	}

	public static int createIntVector(a_2 builder, int[] v) {
		builder.a(4, v.length, 4);
		for (int i = v.length - 1; i >= 0; i--)
			builder.e(v[i]);
		return builder.b();
	}

	public static void addFifthInt(a_2 builder, int history) {
		builder.c(7, history, 0);
	}

	public static void addSixthInt(a_2 builder, int trailer) {
		builder.c(8, trailer, 0);
	}


	public static int endTimed(a_2 builder) {
		return builder.e();
	}
}
