package app.upload.wire;

import com.google.a.a_2;
import com.google.a.b_2;

/**
 * Wide table exercising both int widths
 *
 */
public final class LargeRecordTable  extends b_2 {

	public static int createLargeRecord(a_2 builder, int start, boolean enabled, byte p1, byte p2, int num, int total, int header, long offset, short kind, int flag, int count, int range, boolean ready, boolean confirmed, long start64, long end64, int code) {
		builder.f(17);
		addThirdLong(builder, end64);
		addSecondLong(builder, start64);
		addFirstLong(builder, offset);
		addEighthInt(builder, code);
		addSeventhInt(builder, range);
		addSixthInt(builder, count);
		addFifthInt(builder, flag);
		addFourthInt(builder, header);
		addThirdInt(builder, total);
		addSecondInt(builder, num);
		addFirstInt(builder, start);
		addShort(builder, kind);
		addThirdFlag(builder, confirmed);
		addSecondFlag(builder, ready);
		addSecondByte(builder, p2);
		addFirstByte(builder, p1);
		addFirstFlag(builder, enabled);
		return endLargeRecord(builder);
	}

	public static void addFirstInt(a_2 builder, int start) {
		builder.c(0, start, 0);
	}

	public static void addFirstFlag(a_2 builder, boolean enabled) {
		builder.a(1, enabled, false);
	}

	public static void addFirstByte(a_2 builder, byte p1) {
		builder.a(2, p1, 0);
	}

	public static void addSecondByte(a_2 builder, byte p2) {
		builder.a(3, p2, 0);
	}

	public static void addSecondInt(a_2 builder, int num) {
		builder.c(4, num, 0);
	}

	public static void addThirdInt(a_2 builder, int total) {
		builder.c(5, total, 0);
	}

	public static void addFourthInt(a_2 builder, int header) {
		builder.c(6, header, 0);
	}

	public static void addFirstLong(a_2 builder, long offset) {
		builder.a(7, offset, 0L);
	}

	public static void addShort(a_2 builder, short kind) {
		builder.a(8, kind, 0);
	}

	public static void addFifthInt(a_2 builder, int flag) {
		builder.b(9, flag, 0);
	}

	public static void addSixthInt(a_2 builder, int count) {
		builder.b(10, count, 0);
	}

	public static void addSeventhInt(a_2 builder, int range) {
		builder.c(11, range, 0);
	}

	public static void addSecondFlag(a_2 builder, boolean ready) {
		builder.a(12, ready, false);
	}

	public static void addThirdFlag(a_2 builder, boolean confirmed) {
		builder.a(13, confirmed, false);
	}

	public static void addSecondLong(a_2 builder, long start64) {
		builder.a(14, start64, 0L);
	}

	public static void addThirdLong(a_2 builder, long end64) {
		builder.a(15, end64, 0L);
	}

	public static void addEighthInt(a_2 builder, int code) {
		builder.b(16, code, 0);
	}

	public static int endLargeRecord(a_2 builder) {
		return builder.e();
	}
}
