package app.upload.wire;

import com.google.a.a_2;
import com.google.a.b_2;

/**
 * Eight integer fields
 *
 */
public final class OctetTable  extends b_2 {

	public static int createOctet(a_2 builder, int f0, int f1, int f2, int f3, int f4, int f5, int f6, int f7) {
		builder.f(8);
		addEighthInt(builder, f7);
		addSeventhInt(builder, f6);
		addSixthInt(builder, f5);
		addFifthInt(builder, f4);
		addFourthInt(builder, f3);
		addThirdInt(builder, f2);
		addSecondInt(builder, f1);
		addFirstInt(builder, f0);
		return endOctet(builder);
	}

	public static void addFirstInt(a_2 builder, int f0) {
		builder.b(0, f0, 0);
	}

	public static void addSecondInt(a_2 builder, int f1) {
		builder.c(1, f1, 0);
	}

	public static void addThirdInt(a_2 builder, int f2) {
		builder.c(2, f2, 0);
	}

	public static void addFourthInt(a_2 builder, int f3) {
		builder.b(3, f3, 0);
	}

	public static void addFifthInt(a_2 builder, int f4) {
		builder.c(4, f4, 0);
	}

	public static void addSixthInt(a_2 builder, int f5) {
		builder.c(5, f5, 0);
	}

	public static void addSeventhInt(a_2 builder, int f6) {
		builder.c(6, f6, 0);
	}

	public static void addEighthInt(a_2 builder, int f7) {
		builder.c(7, f7, 0);
	}

	public static int endOctet(a_2 builder) {
		return builder.e();
	}

}
