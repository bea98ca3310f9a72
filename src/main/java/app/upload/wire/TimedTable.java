/*
 * Builds a nine-slot FlatBuffers table of two longs, a short and six offset fields, in one
 * createTimed call or via the add methods between startTable(9) and endTimed. createIntVector
 * writes a vector of offsets.
 */
package app.upload.wire;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Nine-field table of int, long and short values
 *
 */
public final class TimedTable  extends Table {

	public static int createTimed(FlatBufferBuilder builder, int token, int index, int kind, long offset, long length, short flag, int reserved, int history, int trailer) {
		// Longs are added first, then the four-byte offsets, then the short, to limit padding.
		// Parameter order differs from slot order; for example, offset fills slot 3 and trailer
		// fills slot 8.
		builder.startTable(9);
		addSecondLong(builder, length);
		addFirstLong(builder, offset);
		// token, index, kind, reserved, history and trailer must be offsets of objects built
		// before startTable, and any value equal to 0 is left out of the buffer.
		addSixthInt(builder, trailer);
		addFifthInt(builder, history);
		addFourthInt(builder, reserved);
		addThirdInt(builder, kind);
		addSecondInt(builder, index);
		addFirstInt(builder, token);
		addShort(builder, flag);
		return endTimed(builder);
	}

	public static void addFirstInt(FlatBufferBuilder builder, int token) {
		builder.addOffset(0, token, 0);
	}

	public static void addSecondInt(FlatBufferBuilder builder, int index) {
		builder.addOffset(1, index, 0);
	}

	public static void addThirdInt(FlatBufferBuilder builder, int kind) {
		builder.addOffset(2, kind, 0);
	}

	public static void addFirstLong(FlatBufferBuilder builder, long offset) {
		builder.addLong(3, offset, 0L);
	}

	public static void addSecondLong(FlatBufferBuilder builder, long length) {
		builder.addLong(4, length, 0L);
	}

	public static void addShort(FlatBufferBuilder builder, short flag) {
		builder.addShort(5, flag, 0);
	}

	public static void addFourthInt(FlatBufferBuilder builder, int reserved) {
		builder.addOffset(6, reserved, 0);
	}

	public static int createIntVector(FlatBufferBuilder builder, int[] v) {
		builder.startVector(4, v.length, 4);
		// Reverse order, since the builder grows backward; the vector too must be done before
		// startTable(9).
		for (int i = v.length - 1; i >= 0; i--)
			builder.addOffset(v[i]);
		return builder.endVector();
	}

	public static void addFifthInt(FlatBufferBuilder builder, int history) {
		builder.addOffset(7, history, 0);
	}

	public static void addSixthInt(FlatBufferBuilder builder, int trailer) {
		builder.addOffset(8, trailer, 0);
	}


	public static int endTimed(FlatBufferBuilder builder) {
		return builder.endTable();
	}
}
