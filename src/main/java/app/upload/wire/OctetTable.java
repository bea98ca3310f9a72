/*
 * Builds an eight-slot FlatBuffers table of four-byte fields, in one createOctet call or via the
 * add methods between startTable(8) and endOctet. Slots 0 and 3 hold plain ints and the other six
 * hold offsets.
 */
package app.upload.wire;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Eight integer fields
 *
 */
public final class OctetTable  extends Table {

	public static int createOctet(FlatBufferBuilder builder, int f0, int f1, int f2, int f3, int f4, int f5, int f6, int f7) {
		// All fields are four bytes wide and are added in reverse slot order, f7 first. f1, f2 and
		// f4 to f7 must be offsets of objects built before startTable, and zero values are left
		// out.
		builder.startTable(8);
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

	public static void addFirstInt(FlatBufferBuilder builder, int f0) {
		builder.addInt(0, f0, 0);
	}

	public static void addSecondInt(FlatBufferBuilder builder, int f1) {
		builder.addOffset(1, f1, 0);
	}

	public static void addThirdInt(FlatBufferBuilder builder, int f2) {
		builder.addOffset(2, f2, 0);
	}

	public static void addFourthInt(FlatBufferBuilder builder, int f3) {
		builder.addInt(3, f3, 0);
	}

	public static void addFifthInt(FlatBufferBuilder builder, int f4) {
		builder.addOffset(4, f4, 0);
	}

	public static void addSixthInt(FlatBufferBuilder builder, int f5) {
		builder.addOffset(5, f5, 0);
	}

	public static void addSeventhInt(FlatBufferBuilder builder, int f6) {
		builder.addOffset(6, f6, 0);
	}

	public static void addEighthInt(FlatBufferBuilder builder, int f7) {
		builder.addOffset(7, f7, 0);
	}

	public static int endOctet(FlatBufferBuilder builder) {
		return builder.endTable();
	}

}
