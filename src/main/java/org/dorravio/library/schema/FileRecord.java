package org.dorravio.library.schema;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * 文件同步结果中的一个文件：
 * 0 fileName, 1 fileSize, 2 downloadUrl, 3 downloadMd5, 4 downloadSize, 5 md5, 6 appKey, 7 lastModified
 */
public final class FileRecord extends Table {

	public final FileRecord init(int i, ByteBuffer byteBuffer) {
		__reset(i, byteBuffer);
		return this;
	}

	private String stringAt(int vtableOffset) {
		int o = __offset(vtableOffset);
		return o != 0 ? __string(o + bb_pos) : null;
	}

	public final String fileName() {
		return stringAt(4);
	}

	public final int fileSize() {
		int o = __offset(6);
		return o != 0 ? bb.getInt(o + bb_pos) : 0;
	}

	public final String downloadUrl() {
		return stringAt(8);
	}

	public final String downloadMd5() {
		return stringAt(10);
	}

	public final int downloadSize() {
		int o = __offset(12);
		return o != 0 ? bb.getInt(o + bb_pos) : 0;
	}

	public final String md5() {
		return stringAt(14);
	}

	public final String appKey() {
		return stringAt(16);
	}

	public final long lastModified() {
		int o = __offset(18);
		return o != 0 ? bb.getLong(o + bb_pos) : 0L;
	}
}
