package app.config;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 内置上报配置（flatbuffers 根表）：enabled, version, label
 */
public final class ReportSettings extends Table {

	public static ReportSettings fromBuffer(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		ReportSettings t = new ReportSettings();
		t.__reset(bb.getInt(bb.position()) + bb.position(), bb);
		return t;
	}

	public int getEnabled() {
		int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0;
	}

	public int getVersion() {
		int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0;
	}

	public String getLabel() {
		int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null;
	}
}
