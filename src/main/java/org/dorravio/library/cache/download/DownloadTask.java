/*
 * Downloads one cache entry's URL into a timestamped temporary file on a pool thread, then checks
 * the file's digest against the expected MD5 and renames it onto the final file. It tries at most
 * three times, with a five-second pause between attempts. Progress is held in an atomic state that
 * another thread can set to 16 to stop the loop. setState passes 64 or 128 on to the cached file's
 * status and to the callback. After the loop the temporary file is deleted and the task is removed
 * from the shared DownloadManager map under its lock.
 */
package org.dorravio.library.cache.download;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.IOUtils;
import org.dorravio.library.cache3.DownloadManager;
import org.dorravio.library.cache.callback.DownloadCallback;
import org.dorravio.library.storage.ReportUtils;
import org.velraria.DigestUtils;

public final class DownloadTask implements Runnable {

	public final CacheEntry entry;

	public final AtomicInteger state;

	public static final Companion Companion = new Companion((byte) 0);

	private final DownloadCallback callback;


	// States: 2 while downloading, 16 stops the download, 64 completed, 128 failed.
	public final void setState(int i) {
		// Repeated calls with the current state do nothing, so each state change runs its side
		// effects and callback only once.
		if (i != state.get()) {
			state.set(i);
			switch (i) {
				case 64: {
					entry.cachedFile.status = 64;
					// finalName is set to the final file's absolute path, which the rename below
					// fills once the digest matches.
					entry.cachedFile.finalName = entry.cachedFile.getFile().getAbsolutePath();
					DownloadCallback callback = this.callback;
					if (callback != null) {
						callback.onSuccess();
					}
					break;
				}

				case 128:
					entry.cachedFile.status = 128;
					if (callback != null) {
						callback.onFailure();
					}
					break;
				default:
			}

		}
	}


	@Override
	public final void run() {
		File file = entry.file;
		long startTime = SystemClock.elapsedRealtime();
		int succeed;
		int downloadCount = 0;
		do {
			// A stop request is checked before each attempt; leaving here gives succeed 0, no
			// callback and no failure state.
			if (state.get() == 16) {
				succeed = 0;
				break;
			}

			this.setState(2);
			// Clearing a leftover partial file makes each attempt write from byte zero; if there
			// is no file, the parent directory is created so the output stream can open.
			if (file.exists()) {
				file.delete();
			} else {
				file.getParentFile().mkdirs();
			}

			InputStream inputStream = null;
			OutputStream fileOutputStream = null;
			try {
				URL url = new URL(entry.cachedFile.downloadUrl);
				URLConnection connection = url.openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(20000);
				connection.connect();
				inputStream = connection.getInputStream();
				fileOutputStream = new FileOutputStream(file);

				byte[] bytes = new byte[1024];

				int countRead;
				while ((countRead = inputStream.read(bytes)) > 0) {
					if (state.get() == 16) {
						break;
					}
					fileOutputStream.write(bytes, 0, countRead);
				}

				// A stop set mid-read breaks the loop with state 16, so the attempt counts as
				// failed even though no exception was thrown.
				succeed = state.get() == 2 ? 1 : 0;
			} catch (Exception e) {
				succeed = 0;
			} finally {
				IOUtils.closeQuietly(inputStream);
				IOUtils.closeQuietly(fileOutputStream);
			}

			if (succeed != 0) {
				break;
			}

			// Gives up after three failed attempts.
			++downloadCount;
			// Example: attempts one and two fail and each sleeps five seconds; the third failure
			// sets 128 and exits without sleeping.
			if (downloadCount >= 3) {
				this.setState(128);
				break;
			}

			// If the failure came from a stop request, the next pass sees 16 at the top and leaves
			// after this pause.
			SystemClock.sleep(5000L);
		} while (succeed == 0);

		String name = entry.cachedFile.fileName;
		String id = entry.cachedFile.downloadMd5;
		long duration = SystemClock.elapsedRealtime() - startTime;
		Bundle bundle = new Bundle();
		bundle.putString("action_s", "FD");
		bundle.putString("name_s", name);
		// The report carries the outcome as 1 or 0 and the number of failed attempts.
		bundle.putInt("number_l", succeed);
		bundle.putString("id_s", id);
		bundle.putInt("count_l", downloadCount);
		bundle.putLong("duration_l", duration);
		ReportUtils.reportBundle(bundle, true);
		String digest;
		if (succeed != 0) {
			digest = DigestUtils.digestFile(file);
			int newState = 64;
			// On a digest mismatch, state 128 is set and the unrenamed temporary file is removed
			// below.
			if (!TextUtils.equals(entry.cachedFile.downloadMd5, digest)) {
				newState = 128;
			} else {
				File resultFile = entry.cachedFile.getFile();
				if (resultFile.exists()) {
					resultFile.delete();
				}

				file.renameTo(resultFile);
			}

			this.setState(newState);
		}

		// After a successful rename nothing exists at this path any more; otherwise the partial or
		// rejected data is removed.
		file.delete();
		DownloadManager manager = DownloadManager.Holder.getInstance();
		// Up to four pool threads can finish at the same time, and the map is a plain HashMap, so
		// removal holds the manager's shared lock.
		synchronized (DownloadManager.lock) {
			manager.tasks.remove(entry.cachedFile.fileName);
		}
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(byte b) {
			this();
		}
	}

	public DownloadTask(CacheEntry entry, DownloadCallback callback) {
		this.entry = entry;
		this.callback = callback;
		// Starts at 1, a state that setState treats as neither success nor failure.
		this.state = new AtomicInteger(1);
	}
}
