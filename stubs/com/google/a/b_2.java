package com.google.a;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Stand-in for the obfuscated flatbuffers runtime's Table (com.google.flatbuffers.Table as the app's shrinker
 * renamed it), delegating to the served flatbuffers-java 1.12.0. Field a = bb_pos, b = bb; a(int) = __offset,
 * c(int) = __string, d(int) = __vector_len, e(int) = __vector, a(b_2, int) = __union.
 * The generated tables set a and b directly (old runtime), so the 1.12 table is reset whenever they change,
 * to keep its cached vtable in step.
 */
public class b_2 extends Table {
	protected int a;
	protected ByteBuffer b;

	private void sync() {
		if (bb != b || bb_pos != a) {
			__reset(a, b);
		}
	}

	@Override
	public ByteBuffer getByteBuffer() {
		return b;
	}

	protected int a(int vtableOffset) {
		sync();
		return __offset(vtableOffset);
	}

	protected String c(int offset) {
		sync();
		return __string(offset);
	}

	protected int d(int offset) {
		sync();
		return __vector_len(offset);
	}

	protected int e(int offset) {
		sync();
		return __vector(offset);
	}

	protected b_2 a(b_2 t, int offset) {
		sync();
		t.a = __indirect(offset + a);
		t.b = b;
		return t;
	}
}
