package app.config;

import com.google.a.b_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 内置上报配置（flatbuffers 根表）：enabled, version, label
 */
public final class ReportSettings extends b_2 {

	public static ReportSettings fromBuffer(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		ReportSettings t = new ReportSettings();
		t.a = bb.getInt(bb.position()) + bb.position();
		t.b = bb;
		return t;
	}

	public int getEnabled() {
		int o = a(4); return o != 0 ? b.getInt(o + a) : 0;
	}

	public int getVersion() {
		int o = a(6); return o != 0 ? b.getInt(o + a) : 0;
	}

	public String getLabel() {
		int o = a(8); return o != 0 ? c(o + a) : null;
	}
}
