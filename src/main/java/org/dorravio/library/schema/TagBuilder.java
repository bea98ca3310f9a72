/*
 * Builds a two-slot FlatBuffers table holding the offsets field1 in slot 0 and field2 in slot 1,
 * and returns its offset.
 */
package org.dorravio.library.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TagBuilder extends Table {

	public static int createTag(FlatBufferBuilder builder, int field1, int field2) {
		builder.startTable(2);
		builder.addOffset(1, field2, 0);
		builder.addOffset(0, field1, 0);
		return builder.endTable();
	}
}
