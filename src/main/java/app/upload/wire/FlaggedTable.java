package app.upload.wire;

import com.google.a.a_2;
import com.google.a.b_2;

/**
 * Flag with numeric metadata
 *
 */
public final class FlaggedTable  extends b_2 {

	public static int createFlagged(a_2 builder, int id, int priority, int parent, boolean active) {
		builder.f(4);
		addThirdInt(builder, parent);
		addSecondInt(builder, priority);
		addFirstInt(builder, id);
		addFlag(builder, active);
		return endFlagged(builder);
	}

	public static void addFirstInt(a_2 builder, int id) {
		builder.c(0, id, 0);
	}

	public static void addSecondInt(a_2 builder, int priority) {
		builder.b(1, priority, 0);
	}

	public static void addThirdInt(a_2 builder, int parent) {
		builder.b(2, parent, 0);
	}

	public static void addFlag(a_2 builder, boolean active) {
		builder.a(3, active, false);
	}

	public static int endFlagged(a_2 builder) {
		return builder.e();
	}

}
