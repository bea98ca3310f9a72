package org.dorravio.library.flatbuf;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 属性同步结果中的一个命名空间（根表同型，其 lists 为各命名空间）：
 * 0 name, 1 id, 2 values[int], 3 flags, 4 stamp, 5 records[NameRecord], 6 lists[ListTable]
 */
public final class ListTable extends Table {

	public static ListTable getRootAsListTable(ByteBuffer byteBuffer) {
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		return new ListTable().init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
	}

	public final ListTable init(int i, ByteBuffer byteBuffer) {
		__reset(i, byteBuffer);
		return this;
	}

	public final String getName() {
		int o = __offset(4);
		return o != 0 ? __string(o + bb_pos) : null;
	}

	public final int getId() {
		int o = __offset(6);
		return o != 0 ? bb.getInt(o + bb_pos) : 0;
	}

	public final int getValueAt(int index) {
		int o = __offset(8);
		return o != 0 ? bb.getInt(__vector(o) + index * 4) : 0;
	}

	public final int getValueCount() {
		int o = __offset(8);
		return o != 0 ? __vector_len(o) : 0;
	}

	public final int getFlags() {
		int o = __offset(10);
		return o != 0 ? bb.getInt(o + bb_pos) : 0;
	}

	public final long getStamp() {
		int o = __offset(12);
		return o != 0 ? bb.getLong(o + bb_pos) : 0L;
	}

	public final NameRecord getRecord(int index) {
		int o = __offset(14);
		return o != 0 ? new NameRecord().init(__indirect(__vector(o) + index * 4), bb) : null;
	}

	public final int getRecordCount() {
		int o = __offset(14);
		return o != 0 ? __vector_len(o) : 0;
	}

	public final ListTable getList(int index) {
		int o = __offset(16);
		return o != 0 ? new ListTable().init(__indirect(__vector(o) + index * 4), bb) : null;
	}

	public final int getListCount() {
		int o = __offset(16);
		return o != 0 ? __vector_len(o) : 0;
	}
}
