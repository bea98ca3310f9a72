package app.config;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 内置上传开关（flatbuffers 根表）：state，缺省为 1（开）
 */
public final class SwitchSettings extends Table {

	public static SwitchSettings fromBuffer(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		SwitchSettings t = new SwitchSettings();
		t.__reset(bb.getInt(bb.position()) + bb.position(), bb);
		return t;
	}

	public int getState() {
		int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 1;
	}
}
