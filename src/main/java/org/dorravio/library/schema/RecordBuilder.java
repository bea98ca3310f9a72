package org.dorravio.library.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilder extends Table {

	// Field 1 is always written as 0.
	public static int createRecord(FlatBufferBuilder builder, int id, long size, short type, int nameOffset, int keyOffset, int valueOffset, int flagOffset, int tagOffset, int childOffset, long createdAt, long updatedAt, int rank, int score, int level, int count, int total, int code, int status, int groupId, int userKey, int priority, int cycle) {
		builder.f(23);
		builder.addLong(11, updatedAt, 0L);
		builder.addLong(10, createdAt, 0L);
		builder.addLong(2, size, 0L);
		builder.c(22, cycle, 0);
		builder.c(21, priority, 0);
		builder.c(20, userKey, 0);
		builder.c(19, groupId, 0);
		builder.b(18, status, 0);
		builder.b(17, code, 0);
		builder.c(16, total, 0);
		builder.c(15, count, 0);
		builder.c(14, level, 0);
		builder.c(13, score, 0);
		builder.c(12, rank, 0);
		builder.c(9, childOffset, 0);
		builder.b(8, tagOffset, 0);
		builder.c(7, flagOffset, 0);
		builder.c(6, valueOffset, 0);
		builder.c(5, keyOffset, 0);
		builder.c(4, nameOffset, 0);
		builder.c(1, 0, 0);
		builder.c(0, id, 0);
		builder.addShort(3, type, 0);
		return builder.e();
	}

	public static int createIntVector(FlatBufferBuilder builder, int[] data) {
		builder.a(4, data.length, 4);

		for (int i = data.length - 1; i >= 0; --i) {
			builder.e(data[i]);
		}

		return builder.b();
	}

	public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
		builder.a(4, data.length, 4);

		for (int i = data.length - 1; i >= 0; --i) {
			builder.e(data[i]);
		}

		return builder.b();
	}

	public static int createSlotVector(FlatBufferBuilder builder, int[] data) {
		builder.a(4, data.length, 4);

		for (int i = data.length - 1; i >= 0; --i) {
			builder.e(data[i]);
		}

		return builder.b();
	}

	public static int createFlagVector(FlatBufferBuilder builder, int[] data) {
		builder.a(4, data.length, 4);

		for (int i = data.length - 1; i >= 0; --i) {
			builder.e(data[i]);
		}

		return builder.b();
	}
}
