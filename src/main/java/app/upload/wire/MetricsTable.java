package app.upload.wire;

import com.google.a.a_2;
import com.google.a.b_2;

/**
 * Eleven-field table of int, long and byte values
 *
 */
public final class MetricsTable  extends b_2 {

	public static int createMetrics(a_2 builder, int field0, int field1, long field2, byte field3, int field4, int field5, int field6, int field7, int field8, int field9, int field10) {
		builder.f(11);
		addField2(builder, field2);
		addField10(builder, field10);
		addField9(builder, field9);
		addField8(builder, field8);
		addField7(builder, field7);
		addField6(builder, field6);
		addField5(builder, field5);
		addField4(builder, field4);
		addField1(builder, field1);
		addField0(builder, field0);
		addField3(builder, field3);
		return endMetrics(builder);
	}

	public static void addField0(a_2 builder, int field0) {
		builder.c(0, field0, 0);
	}

	public static void addField1(a_2 builder, int field1) {
		builder.c(1, field1, 0);
	}

	public static void addField2(a_2 builder, long field2) {
		builder.a(2, field2, 0L);
	}

	public static void addField3(a_2 builder, byte field3) {
		builder.a(3, field3, 0);
	}

	public static void addField4(a_2 builder, int field4) {
		builder.b(4, field4, 0);
	}

	public static void addField5(a_2 builder, int field5) {
		builder.c(5, field5, 0);
	}

	public static void addField6(a_2 builder, int field6) {
		builder.b(6, field6, 0);
	}

	public static void addField7(a_2 builder, int field7) {
		builder.c(7, field7, 0);
	}

	public static void addField8(a_2 builder, int field8) {
		builder.c(8, field8, 0);
	}

	public static void addField9(a_2 builder, int field9) {
		builder.c(9, field9, 0);
	}

	public static void addField10(a_2 builder, int field10) {
		builder.c(10, field10, 0);
	}


	public static int endMetrics(a_2 builder) {
		return builder.e();
	}
}
