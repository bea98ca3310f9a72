package app.config;

import com.google.a.b_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 内置上传开关（flatbuffers 根表）：state，缺省为 1（开）
 */
public final class SwitchSettings extends b_2 {

	public static SwitchSettings fromBuffer(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		SwitchSettings t = new SwitchSettings();
		t.a = bb.getInt(bb.position()) + bb.position();
		t.b = bb;
		return t;
	}

	public int getState() {
		int o = a(4); return o != 0 ? b.getInt(o + a) : 1;
	}
}
