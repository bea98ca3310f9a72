package app.upload.wire;

import com.google.a.a_2;
import com.google.a.b_2;

/**
 * Flexible container including both small and large integer types
 *
 */
public final class ByteRecordTable  extends b_2 {

	public static int createRecord(a_2 builder, byte v0, byte v1, int v2, byte v3, int v4) {
		builder.f(5);
		addFifthInt(builder, v4);
		addThirdInt(builder, v2);
		addFourthByte(builder, v3);
		addSecondByte(builder, v1);
		addFirstByte(builder, v0);
		return endRecord(builder);
	}

	public static void addFirstByte(a_2 builder, byte v0) {
		builder.a(0, v0, 0);
	}

	public static void addSecondByte(a_2 builder, byte v1) {
		builder.a(1, v1, 0);
	}

	public static void addThirdInt(a_2 builder, int v2) {
		builder.c(2, v2, 0);
	}

	public static void addFourthByte(a_2 builder, byte v3) {
		builder.a(3, v3, 0);
	}

	public static void addFifthInt(a_2 builder, int v4) {
		builder.c(4, v4, 0);
	}

	public static int endRecord(a_2 builder) {
		return builder.e();
	}

}
