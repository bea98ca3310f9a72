/*
 * Entry point for reading a serialized root buffer. getRootAsRootTable follows the root offset at
 * the buffer's current position. Scalar and string accessors return 0 or null for absent fields.
 * Vector slots 10 and 12 hold offsets to EntryTable and FileRecord tables, and each element getter
 * allocates a fresh view.
 */
package org.dorravio.library.schema;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends Table {

	public static RootTable getRootAsRootTable(ByteBuffer byteBuffer) {
		RootTable table = new RootTable();
		// Sets the caller's buffer to little-endian as a side effect, because FlatBuffers data is
		// always little-endian.
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// Example: with position 0 and a first int of 12, the root table starts at byte 12.
		table.__reset(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
		return table;
	}

	public final String getStringField4() {
		int fieldOffset = __offset(4);
		return fieldOffset != 0 ? __string(fieldOffset + bb_pos) : null;
	}

	public final short getShortField6() {
		int fieldOffset = __offset(6);
		return fieldOffset != 0 ? bb.getShort(fieldOffset + bb_pos) : 0;
	}

	public final short getShortField8() {
		int fieldOffset = __offset(8);
		return fieldOffset != 0 ? bb.getShort(fieldOffset + bb_pos) : 0;
	}

	public final EntryTable getItemTable(int index) {
		EntryTable entry = new EntryTable();
		int offset = __offset(10);
		// The element address is the vector start plus index * 4, and __indirect follows it; index
		// must be below getItemsLength.
		return offset != 0 ? entry.init(__indirect(__vector(offset) + index * 4), bb) : null;
	}

	public final int getItemsLength() {
		int offset = __offset(10);
		return offset != 0 ? __vector_len(offset) : 0;
	}

	public final FileRecord getChildTable(int index) {
		FileRecord fileRecord = new FileRecord();
		int offset = __offset(12);
		return offset != 0 ? fileRecord.init(__indirect(__vector(offset) + index * 4), bb) : null;
	}

	public final int getChildrenLength() {
		int offset = __offset(12);
		return offset != 0 ? __vector_len(offset) : 0;
	}

	public final int getIntField14() {
		int fieldOffset = __offset(14);
		return fieldOffset != 0 ? bb.getInt(fieldOffset + bb_pos) : 0;
	}

	public final long getLongField16() {
		int fieldOffset = __offset(16);
		// An absent field gives 0, matching the default the builder leaves out.
		return fieldOffset != 0 ? bb.getLong(fieldOffset + bb_pos) : 0;
	}
}
