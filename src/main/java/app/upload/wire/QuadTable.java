/*
 * Builds a four-slot FlatBuffers table in which every field is an offset, via createQuad or the
 * add methods between startTable(4) and endQuad.
 */
package app.upload.wire;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Four-dimensional integer tuple
 *
 */
public final class QuadTable  extends Table {

	public static int createQuad(FlatBufferBuilder builder, int a0, int a1, int a2, int a3) {
		// Fields go in reverse slot order. Each argument must be the offset of an object built
		// before startTable, and a 0 leaves that slot empty.
		builder.startTable(4);
		addFourthInt(builder, a3);
		addThirdInt(builder, a2);
		addSecondInt(builder, a1);
		addFirstInt(builder, a0);
		return endQuad(builder);
	}

	public static void addFirstInt(FlatBufferBuilder builder, int a0) {
		builder.addOffset(0, a0, 0);
	}

	public static void addSecondInt(FlatBufferBuilder builder, int a1) {
		builder.addOffset(1, a1, 0);
	}

	public static void addThirdInt(FlatBufferBuilder builder, int a2) {
		builder.addOffset(2, a2, 0);
	}

	public static void addFourthInt(FlatBufferBuilder builder, int a3) {
		builder.addOffset(3, a3, 0);
	}

	public static int endQuad(FlatBufferBuilder builder) {
		return builder.endTable();
	}

}
