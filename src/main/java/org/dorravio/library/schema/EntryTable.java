package org.dorravio.library.schema;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class EntryTable extends Table {

	public final EntryTable init(int i, ByteBuffer byteBuffer) {
		this.a = i;
		this.b = byteBuffer;
		return this;
	}

	public final String getStringField4() {
		int i = this.a(4);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final int getIntField6() {
		int i = this.a(6);
		return i != 0 ? this.b.getInt(i + this.a) : 0;
	}

	public final String getStringField8() {
		int i = this.a(8);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final String getStringField10() {
		int i = this.a(10);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final String getStringField12() {
		int i = this.a(12);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final int getIntField14() {
		int i = this.a(14);
		return i != 0 ? this.b.getInt(i + this.a) : 0;
	}

	public final String getStringField16() {
		int i = this.a(16);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final String getStringField18() {
		int i = this.a(18);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final String getStringField20() {
		int i = this.a(20);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final String getStringField22() {
		int i = this.a(22);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final String getStringField24() {
		int i = this.a(24);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final String getStringField26() {
		int i = this.a(26);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final String getStringField28() {
		int i = this.a(28);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final String getStringField30() {
		int i = this.a(30);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final String getStringField32() {
		int i = this.a(32);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final String getStringField34() {
		int i = this.a(34);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final String getStringField36() {
		int i = this.a(36);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final String getStringField38() {
		int i = this.a(38);
		return i != 0 ? this.c(i + this.a) : null;
	}

	public final int getIntField40() {
		int i = this.a(40);
		return i != 0 ? this.b.getInt(i + this.a) : 0;
	}
}
