package app.upload.wire;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Flag with numeric metadata
 *
 */
public final class FlaggedTable  extends Table {

	/**
	 * Only id goes in as a reference and must be finished before startTable; priority and parent
	 * are inline ints. The 4-byte fields precede the flag to avoid padding.
	 */
	public static int createFlagged(FlatBufferBuilder builder, int id, int priority, int parent, boolean active) {
		builder.startTable(4);
		addThirdInt(builder, parent);
		addSecondInt(builder, priority);
		addFirstInt(builder, id);
		addFlag(builder, active);
		return endFlagged(builder);
	}

	public static void addFirstInt(FlatBufferBuilder builder, int id) {
		builder.addOffset(0, id, 0);
	}

	public static void addSecondInt(FlatBufferBuilder builder, int priority) {
		builder.addInt(1, priority, 0);
	}

	public static void addThirdInt(FlatBufferBuilder builder, int parent) {
		builder.addInt(2, parent, 0);
	}

	public static void addFlag(FlatBufferBuilder builder, boolean active) {
		builder.addBoolean(3, active, false);
	}

	public static int endFlagged(FlatBufferBuilder builder) {
		return builder.endTable();
	}

}
