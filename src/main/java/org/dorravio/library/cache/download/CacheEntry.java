package org.dorravio.library.cache.download;

import java.io.File;

import org.dorravio.library.cache.model.CachedFile;

public final class CacheEntry {

	public final CachedFile cachedFile;

	// Temporary file next to the final one, made unique by a timestamp suffix.
	public final File file;

	@Override
	public final String toString() {
		return "";
	}

	/**
	 * The temporary name is fixed here, so one entry keeps the same temp file across all retries.
	 */
	public CacheEntry(CachedFile cachedFile) {
		this.cachedFile = cachedFile;
		this.file = new File(this.cachedFile.getFile().getParentFile(), this.cachedFile.fileName + "." + System.currentTimeMillis());
	}
}
