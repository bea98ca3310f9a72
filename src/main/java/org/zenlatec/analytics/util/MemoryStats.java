package org.zenlatec.analytics.util;

import android.os.Environment;

/**
 * 可用存储与内存（MB）
 */
public class MemoryStats {

	public static long getStorageMb() {
		return Environment.getDataDirectory().getUsableSpace() / (1024 * 1024);
	}

	public static long getMemoryMb() {
		Runtime rt = Runtime.getRuntime();
		return (rt.maxMemory() - (rt.totalMemory() - rt.freeMemory())) / (1024 * 1024);
	}
}
