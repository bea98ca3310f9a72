/*
 * Static helpers that serialize a 23-slot record table and its offset vectors with a
 * FlatBufferBuilder. Every offset passed in must already have been finished in the same builder,
 * because tables and vectors cannot nest while one is open. The vector helpers each reserve 4-byte
 * elements aligned to 4 and push them last to first, since the builder grows downward.
 */
package org.dorravio.library.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilder extends Table {

	// Field 1 is always written as 0.
	public static int createRecord(FlatBufferBuilder builder, int id, long size, short type, int nameOffset, int keyOffset, int valueOffset, int flagOffset, int tagOffset, int childOffset, long createdAt, long updatedAt, int rank, int score, int level, int count, int total, int code, int status, int groupId, int userKey, int priority, int cycle) {
		// Slots are chosen by index, so the order of the add calls only affects packing: 8-byte
		// longs go first, then 4-byte values, then the short. Values equal to their default are
		// skipped, and readers get the default back.
		builder.startTable(23);
		builder.addLong(11, updatedAt, 0L);
		builder.addLong(10, createdAt, 0L);
		builder.addLong(2, size, 0L);
		builder.addOffset(22, cycle, 0);
		builder.addOffset(21, priority, 0);
		builder.addOffset(20, userKey, 0);
		builder.addOffset(19, groupId, 0);
		builder.addInt(18, status, 0);
		builder.addInt(17, code, 0);
		builder.addOffset(16, total, 0);
		builder.addOffset(15, count, 0);
		builder.addOffset(14, level, 0);
		builder.addOffset(13, score, 0);
		builder.addOffset(12, rank, 0);
		builder.addOffset(9, childOffset, 0);
		// Slots 8, 17 and 18 are written with addInt, so they hold plain ints and not offsets
		// relative to the table.
		builder.addInt(8, tagOffset, 0);
		builder.addOffset(7, flagOffset, 0);
		builder.addOffset(6, valueOffset, 0);
		builder.addOffset(5, keyOffset, 0);
		builder.addOffset(4, nameOffset, 0);
		// Because 0 equals the default, slot 1 is normally left out of the buffer and readers see
		// it as absent.
		builder.addOffset(1, 0, 0);
		builder.addOffset(0, id, 0);
		builder.addShort(3, type, 0);
		return builder.endTable();
	}

	public static int createIntVector(FlatBufferBuilder builder, int[] data) {
		builder.startVector(4, data.length, 4);

		// Example: data {a, b, c} is pushed as c, b, a, so the finished vector reads a, b, c.
		for (int i = data.length - 1; i >= 0; --i) {
			// addOffset stores each element relative to its own position, so every entry must be
			// an offset already written in this builder.
			builder.addOffset(data[i]);
		}

		return builder.endVector();
	}

	/**
	 * Same layout as createIntVector: 4-byte relative offsets in the original order.
	 */
	public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
		builder.startVector(4, data.length, 4);

		for (int i = data.length - 1; i >= 0; --i) {
			builder.addOffset(data[i]);
		}

		return builder.endVector();
	}

	public static int createSlotVector(FlatBufferBuilder builder, int[] data) {
		builder.startVector(4, data.length, 4);

		for (int i = data.length - 1; i >= 0; --i) {
			builder.addOffset(data[i]);
		}

		return builder.endVector();
	}

	public static int createFlagVector(FlatBufferBuilder builder, int[] data) {
		builder.startVector(4, data.length, 4);

		for (int i = data.length - 1; i >= 0; --i) {
			builder.addOffset(data[i]);
		}

		return builder.endVector();
	}
}
