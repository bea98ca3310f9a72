package org.dorravio.library.flatbuf;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * 一条属性：0 name（键）, 1 description（值）, 2 level（计数）
 */
public final class NameRecord extends Table {

	public final NameRecord init(int i, ByteBuffer byteBuffer) {
		__reset(i, byteBuffer);
		return this;
	}

	public final String getName() {
		int o = __offset(4);
		return o != 0 ? __string(o + bb_pos) : null;
	}

	public final String getDescription() {
		int o = __offset(6);
		return o != 0 ? __string(o + bb_pos) : null;
	}

	public final int getLevel() {
		int o = __offset(8);
		return o != 0 ? bb.getInt(o + bb_pos) : 0;
	}
}
