package com.google.a;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

/**
 * Stand-in for the obfuscated flatbuffers runtime's FlatBufferBuilder (com.google.flatbuffers.FlatBufferBuilder as
 * the app's shrinker renamed it): the served flatbuffers-java 1.12.0 builder under the short names the generated
 * tables call (f = startTable, e() = endTable, h = finish, a(int,int,int) = startVector, b() = endVector,
 * e(int) = addOffset, d(int) = addInt, b(float|long|short) = addFloat/addLong/addShort, b/c(slot, value, default) = addInt/addOffset, a(slot, value, default) = add of
 * the value's type; f() = dataBuffer, a() = offset).
 */
public class a_2 extends FlatBufferBuilder {

	public void f(int numFields) {
		startTable(numFields);
	}

	public int e() {
		return endTable();
	}

	public void h(int rootTable) {
		finish(rootTable);
	}

	public void a(int elemSize, int numElems, int alignment) {
		startVector(elemSize, numElems, alignment);
	}

	public int b() {
		return endVector();
	}

	public void e(int off) {
		addOffset(off);
	}

	public void d(int x) {
		addInt(x);
	}

	public void b(float x) {
		addFloat(x);
	}

	public void b(long x) {
		addLong(x);
	}

	public void b(short x) {
		addShort(x);
	}

	public void b(int o, int x, int d) {
		addInt(o, x, d);
	}

	public void c(int o, int x, int d) {
		addOffset(o, x, d);
	}

	public void a(int o, boolean x, boolean d) {
		addBoolean(o, x, d);
	}

	public void a(int o, byte x, int d) {
		addByte(o, x, d);
	}

	public void a(int o, short x, int d) {
		addShort(o, x, d);
	}

	public void a(int o, long x, long d) {
		addLong(o, x, d);
	}

	public void a(int o, float x, double d) {
		addFloat(o, x, d);
	}

	public void a(int o, double x, double d) {
		addDouble(o, x, d);
	}

	public ByteBuffer f() {
		return dataBuffer();
	}

	public int a() {
		return offset();
	}
}
