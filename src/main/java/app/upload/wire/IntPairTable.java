/*
 * Builds a two-slot FlatBuffers table of offsets via createPair, or via startTable(2), the add
 * methods and endPair. createIntVector writes a vector of offsets, which must be built before the
 * table starts.
 */
package app.upload.wire;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Simple table includes two integers
 *
 */
public final class IntPairTable  extends Table {

	public static int createPair(FlatBufferBuilder builder, int val0, int val1) {
		builder.startTable(2);
		addSecondInt(builder, val1);
		addFirstInt(builder, val0);
		return endPair(builder);
	}

	public static void addFirstInt(FlatBufferBuilder builder, int val0) {
		builder.addOffset(0, val0, 0);
	}

	public static void addSecondInt(FlatBufferBuilder builder, int val1) {
		builder.addOffset(1, val1, 0);
	}

	public static int createIntVector(FlatBufferBuilder builder, int[] v) {
		builder.startVector(4, v.length, 4);
		// Reverse order, because the builder grows backward and this leaves v[0] at index 0.
		for (int i = v.length - 1; i >= 0; i--)
			builder.addOffset(v[i]);
		return builder.endVector();
	}

	public static int endPair(FlatBufferBuilder builder) {
		return builder.endTable();
	}

}
