/*
 * Builds a five-slot FlatBuffers table, either in one createBools call or by calling the add
 * methods between builder.startTable(5) and endBools, which returns the table's offset.
 */
package app.upload.wire;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Boolean flags pair with integer values
 *
 */
public final class BoolTable  extends Table {

	public static int createBools(FlatBufferBuilder builder, int idx, boolean left, boolean right, int low, int high) {
		// Four-byte fields go first and booleans last, to limit padding. Slots 0 and 3 are written
		// as offsets, so idx and low must be offsets of objects already in the builder. Values
		// equal to their default are left out.
		builder.startTable(5);
		addThirdInt(builder, high);
		addSecondInt(builder, low);
		addFirstInt(builder, idx);
		addSecondFlag(builder, right);
		addFirstFlag(builder, left);
		return endBools(builder);
	}

	public static void addFirstInt(FlatBufferBuilder builder, int idx) {
		builder.addOffset(0, idx, 0);
	}

	public static void addFirstFlag(FlatBufferBuilder builder, boolean left) {
		builder.addBoolean(1, left, false);
	}

	public static void addSecondFlag(FlatBufferBuilder builder, boolean right) {
		builder.addBoolean(2, right, false);
	}

	public static void addSecondInt(FlatBufferBuilder builder, int low) {
		builder.addOffset(3, low, 0);
	}

	public static void addThirdInt(FlatBufferBuilder builder, int high) {
		builder.addInt(4, high, 0);
	}

	public static int endBools(FlatBufferBuilder builder) {
		return builder.endTable();
	}

}
