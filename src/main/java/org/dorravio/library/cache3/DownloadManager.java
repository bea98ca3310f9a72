/*
 * Process-wide singleton that holds a fixed pool of four download threads and the map of running
 * tasks keyed by file name. The map is a plain HashMap, so code that touches it synchronizes on
 * the static lock, as DownloadTask does when it removes itself. Holder.getInstance creates the
 * manager lazily under a separate instanceLock.
 */
package org.dorravio.library.cache3;

import org.dorravio.library.cache.download.DownloadTask;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DownloadManager {

	public static final Holder holder = new Holder((byte) 0);

	private static DownloadManager instance = null;

	private static final Object instanceLock = new Object();

	public static final Object lock = new Object();

	public final ThreadPoolExecutor executor;

	public final HashMap<String, DownloadTask> tasks;


	private DownloadManager() {
		this.tasks = new HashMap<>();
		// Core and maximum size are both 4 with an unbounded queue, so extra tasks wait in the
		// queue instead of adding threads.
		this.executor = new ThreadPoolExecutor(4, 4, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}

	public DownloadManager(byte b) {
		this();
	}

	public static final class Holder {

		private Holder() {
		}

		public Holder(byte b) {
			this();
		}

		// Lazily creates the shared instance with double-checked locking.
		public static DownloadManager getInstance() {
			if (DownloadManager.getInstance() == null) {
				synchronized (DownloadManager.getInstanceLock()) {
					if (DownloadManager.getInstance() == null) {
						DownloadManager.setInstance(new DownloadManager((byte) 0));
					}
				}
			}

			return DownloadManager.getInstance();
		}
	}

	/**
	 * Returns the raw field, which is null until Holder.getInstance has run; callers that need a
	 * manager go through Holder.
	 */
	public static final DownloadManager getInstance() {
		return instance;
	}

	public static final void setInstance(DownloadManager downloadManager) {
		instance = downloadManager;
	}

	public static final Object getInstanceLock() {
		return instanceLock;
	}

}
