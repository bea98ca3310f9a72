/*
 * Builds a 17-slot FlatBuffers table mixing booleans, bytes, a short, ints, offsets and longs.
 * createLargeRecord writes every field in one call; alternatively, the add methods can be called
 * one by one between builder.startTable(17) and endLargeRecord.
 */
package app.upload.wire;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Wide table exercising both int widths
 *
 */
public final class LargeRecordTable  extends Table {

	public static int createLargeRecord(FlatBufferBuilder builder, int start, boolean enabled, byte p1, byte p2, int num, int total, int header, long offset, short kind, int flag, int count, int range, boolean ready, boolean confirmed, long start64, long end64, int code) {
		// Fields are added by size to limit padding: longs first, then four-byte values, the
		// short, then booleans and bytes. Argument order differs from both slot order and add
		// order, so match parameters by name. A field equal to its default (0, 0L or false) is
		// left out, and readers get the default back.
		builder.startTable(17);
		addThirdLong(builder, end64);
		addSecondLong(builder, start64);
		addFirstLong(builder, offset);
		// start, num, total, header and range fill offset slots 0, 4, 5, 6 and 11, so they must be
		// offsets of objects already in the builder; flag, count and code are plain ints.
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

	public static void addFirstInt(FlatBufferBuilder builder, int start) {
		builder.addOffset(0, start, 0);
	}

	public static void addFirstFlag(FlatBufferBuilder builder, boolean enabled) {
		builder.addBoolean(1, enabled, false);
	}

	public static void addFirstByte(FlatBufferBuilder builder, byte p1) {
		builder.addByte(2, p1, 0);
	}

	public static void addSecondByte(FlatBufferBuilder builder, byte p2) {
		builder.addByte(3, p2, 0);
	}

	public static void addSecondInt(FlatBufferBuilder builder, int num) {
		builder.addOffset(4, num, 0);
	}

	public static void addThirdInt(FlatBufferBuilder builder, int total) {
		builder.addOffset(5, total, 0);
	}

	public static void addFourthInt(FlatBufferBuilder builder, int header) {
		builder.addOffset(6, header, 0);
	}

	public static void addFirstLong(FlatBufferBuilder builder, long offset) {
		builder.addLong(7, offset, 0L);
	}

	public static void addShort(FlatBufferBuilder builder, short kind) {
		builder.addShort(8, kind, 0);
	}

	public static void addFifthInt(FlatBufferBuilder builder, int flag) {
		builder.addInt(9, flag, 0);
	}

	public static void addSixthInt(FlatBufferBuilder builder, int count) {
		builder.addInt(10, count, 0);
	}

	public static void addSeventhInt(FlatBufferBuilder builder, int range) {
		builder.addOffset(11, range, 0);
	}

	public static void addSecondFlag(FlatBufferBuilder builder, boolean ready) {
		builder.addBoolean(12, ready, false);
	}

	public static void addThirdFlag(FlatBufferBuilder builder, boolean confirmed) {
		builder.addBoolean(13, confirmed, false);
	}

	public static void addSecondLong(FlatBufferBuilder builder, long start64) {
		builder.addLong(14, start64, 0L);
	}

	public static void addThirdLong(FlatBufferBuilder builder, long end64) {
		builder.addLong(15, end64, 0L);
	}

	public static void addEighthInt(FlatBufferBuilder builder, int code) {
		builder.addInt(16, code, 0);
	}

	/**
	 * Ends the table begun by startTable(17); the returned offset is what a parent table or the
	 * builder's finish call takes.
	 */
	public static int endLargeRecord(FlatBufferBuilder builder) {
		return builder.endTable();
	}
}
