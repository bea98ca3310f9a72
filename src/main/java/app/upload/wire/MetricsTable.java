/*
 * Builds an eleven-slot FlatBuffers table of one long, one byte, two plain ints and seven offset
 * fields, in one createMetrics call or through the add methods between startTable(11) and
 * endMetrics.
 */
package app.upload.wire;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Eleven-field table of int, long and byte values
 *
 */
public final class MetricsTable  extends Table {

	public static int createMetrics(FlatBufferBuilder builder, int field0, int field1, long field2, byte field3, int field4, int field5, int field6, int field7, int field8, int field9, int field10) {
		// The long is added first and the byte last, with the four-byte fields between, to limit
		// padding. field0, field1, field5 and field7 to field10 must be offsets of objects already
		// in the builder, so those objects are built before startTable. Any field at zero is
		// omitted.
		builder.startTable(11);
		addField2(builder, field2);
		addField10(builder, field10);
		addField9(builder, field9);
		addField8(builder, field8);
		addField7(builder, field7);
		addField6(builder, field6);
		addField5(builder, field5);
		addField4(builder, field4);
		addField1(builder, field1);
		addField0(builder, field0);
		addField3(builder, field3);
		return endMetrics(builder);
	}

	public static void addField0(FlatBufferBuilder builder, int field0) {
		builder.addOffset(0, field0, 0);
	}

	public static void addField1(FlatBufferBuilder builder, int field1) {
		builder.addOffset(1, field1, 0);
	}

	public static void addField2(FlatBufferBuilder builder, long field2) {
		builder.addLong(2, field2, 0L);
	}

	public static void addField3(FlatBufferBuilder builder, byte field3) {
		builder.addByte(3, field3, 0);
	}

	public static void addField4(FlatBufferBuilder builder, int field4) {
		builder.addInt(4, field4, 0);
	}

	public static void addField5(FlatBufferBuilder builder, int field5) {
		builder.addOffset(5, field5, 0);
	}

	public static void addField6(FlatBufferBuilder builder, int field6) {
		builder.addInt(6, field6, 0);
	}

	public static void addField7(FlatBufferBuilder builder, int field7) {
		builder.addOffset(7, field7, 0);
	}

	public static void addField8(FlatBufferBuilder builder, int field8) {
		builder.addOffset(8, field8, 0);
	}

	public static void addField9(FlatBufferBuilder builder, int field9) {
		builder.addOffset(9, field9, 0);
	}

	public static void addField10(FlatBufferBuilder builder, int field10) {
		builder.addOffset(10, field10, 0);
	}


	public static int endMetrics(FlatBufferBuilder builder) {
		return builder.endTable();
	}
}
