/*
 * Builds a five-slot FlatBuffers table of three bytes and two offset fields, in one createRecord
 * call or via the add methods between startTable(5) and endRecord.
 */
package app.upload.wire;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Flexible container including both small and large integer types
 *
 */
public final class ByteRecordTable  extends Table {

	public static int createRecord(FlatBufferBuilder builder, byte v0, byte v1, int v2, byte v3, int v4) {
		// The four-byte offset fields (slots 4 and 2) go before the bytes to limit padding. v2 and
		// v4 must be offsets of objects built earlier, and a zero in any slot leaves that field
		// out.
		builder.startTable(5);
		addFifthInt(builder, v4);
		addThirdInt(builder, v2);
		addFourthByte(builder, v3);
		addSecondByte(builder, v1);
		addFirstByte(builder, v0);
		return endRecord(builder);
	}

	public static void addFirstByte(FlatBufferBuilder builder, byte v0) {
		builder.addByte(0, v0, 0);
	}

	public static void addSecondByte(FlatBufferBuilder builder, byte v1) {
		builder.addByte(1, v1, 0);
	}

	public static void addThirdInt(FlatBufferBuilder builder, int v2) {
		builder.addOffset(2, v2, 0);
	}

	public static void addFourthByte(FlatBufferBuilder builder, byte v3) {
		builder.addByte(3, v3, 0);
	}

	public static void addFifthInt(FlatBufferBuilder builder, int v4) {
		builder.addOffset(4, v4, 0);
	}

	public static int endRecord(FlatBufferBuilder builder) {
		return builder.endTable();
	}

}
