/*
 * Builds a four-slot FlatBuffers table, with offsets in slots 0 and 2, an int in slot 1 and a
 * boolean in slot 3, and returns its offset.
 */
package org.dorravio.library.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FlagBuilder extends Table {

	public static int createFlag(FlatBufferBuilder builder, int field1, int field2, int field3, boolean field4) {
		builder.startTable(4);
		builder.addOffset(2, field3, 0);
		builder.addInt(1, field2, 0);
		builder.addOffset(0, field1, 0);
		builder.addBoolean(3, field4, false);
		return builder.endTable();
	}
}
