package org.dorravio.library.schema;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends Table {

	public static RootTable getRootAsRootTable(ByteBuffer byteBuffer) {
		RootTable table = new RootTable();
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		table.a = byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position();
		table.b = byteBuffer;
		return table;
	}

	public final String getStringField4() {
		int fieldOffset = a(4);
		return fieldOffset != 0 ? c(fieldOffset + a) : null;
	}

	public final short getShortField6() {
		int fieldOffset = a(6);
		return fieldOffset != 0 ? b.getShort(fieldOffset + a) : 0;
	}

	public final short getShortField8() {
		int fieldOffset = a(8);
		return fieldOffset != 0 ? b.getShort(fieldOffset + a) : 0;
	}

	public final EntryTable getItemTable(int index) {
		EntryTable entry = new EntryTable();
		int offset = a(10);
		return offset != 0 ? entry.init(b(e(offset) + index * 4), b) : null;
	}

	public final int getItemsLength() {
		int offset = this.a(10);
		return offset != 0 ? this.d(offset) : 0;
	}

	public final FileRecord getChildTable(int index) {
		FileRecord fileRecord = new FileRecord();
		int offset = a(12);
		return offset != 0 ? fileRecord.init(b(e(offset) + index * 4), b) : null;
	}

	public final int getChildrenLength() {
		int offset = a(12);
		return offset != 0 ? this.d(offset) : 0;
	}

	public final int getIntField14() {
		int fieldOffset = a(14);
		return fieldOffset != 0 ? b.getInt(fieldOffset + a) : 0;
	}

	public final long getLongField16() {
		int fieldOffset = a(16);
		return fieldOffset != 0 ? b.getLong(fieldOffset + a) : 0;
	}
}
