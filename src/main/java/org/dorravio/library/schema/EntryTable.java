/*
 * Read-only FlatBuffers view of one table inside a shared buffer. init repositions the same
 * object, so one instance can be reused across entries. Each getter asks __offset for its vtable
 * slot, where 0 means the field is absent: strings then come back null and ints come back 0. The
 * numbers are vtable byte offsets, with field n at 4 + 2n, so getIntField40 reads field 18.
 */
package org.dorravio.library.schema;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class EntryTable extends Table {

	/**
	 * i is the absolute position of the table in byteBuffer, as produced by __indirect on a vector
	 * element.
	 */
	public final EntryTable init(int i, ByteBuffer byteBuffer) {
		__reset(i, byteBuffer);
		return this;
	}

	public final String getStringField4() {
		int i = __offset(4);
		// __string follows the relative offset stored in the field to the length-prefixed UTF-8
		// data.
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final int getIntField6() {
		int i = __offset(6);
		// Ints are stored inline, so the value is read directly at the table position plus the
		// field offset.
		return i != 0 ? bb.getInt(i + bb_pos) : 0;
	}

	public final String getStringField8() {
		int i = __offset(8);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final String getStringField10() {
		int i = __offset(10);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final String getStringField12() {
		int i = __offset(12);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final int getIntField14() {
		int i = __offset(14);
		return i != 0 ? bb.getInt(i + bb_pos) : 0;
	}

	public final String getStringField16() {
		int i = __offset(16);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final String getStringField18() {
		int i = __offset(18);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final String getStringField20() {
		int i = __offset(20);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final String getStringField22() {
		int i = __offset(22);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final String getStringField24() {
		int i = __offset(24);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final String getStringField26() {
		int i = __offset(26);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final String getStringField28() {
		int i = __offset(28);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final String getStringField30() {
		int i = __offset(30);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final String getStringField32() {
		int i = __offset(32);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final String getStringField34() {
		int i = __offset(34);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final String getStringField36() {
		int i = __offset(36);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final String getStringField38() {
		int i = __offset(38);
		return i != 0 ? __string(i + bb_pos) : null;
	}

	public final int getIntField40() {
		int i = __offset(40);
		return i != 0 ? bb.getInt(i + bb_pos) : 0;
	}
}
