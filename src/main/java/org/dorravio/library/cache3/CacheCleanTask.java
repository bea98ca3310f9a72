/*
 * Scheduled task run every 30 minutes under the name "dlst". While CloudManager is active, it
 * loads the active file records from the cache database and passes them to PreloadManager. execute
 * always clears running. It calls markExecuted only when CloudManager is active, even if no
 * records or no database were found.
 */
package org.dorravio.library.cache3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.dorravio.library.cache.CacheManager;
import org.dorravio.library.cache.DatabaseHelper;
import org.dorravio.library.cache2.FileRecordDao;
import org.dorravio.library.cache.model.CachedFile;
import org.dorravio.library.core.CloudManager;
import org.dorravio.library.core.ScheduledTask;
import org.dorravio.library.preload.PreloadManager;

@SuppressLint("LongLogTag")
public final class CacheCleanTask extends ScheduledTask {

	public static final Companion Companion = new Companion((byte) 0);

	/**
	 * 30 minutes is 1,800,000 ms, which getInterval reports to the scheduler.
	 */
	private long timeoutMillis = TimeUnit.MINUTES.toMillis(30L);

	private final String tag3;

	@Override
	public final long getInterval() {
		return this.timeoutMillis;
	}

	@Override
	public final String getName() {
		return this.tag3;
	}

	@Override
	public final void execute(TaskEvent event) {
		if (!CloudManager.INSTANCE.getActive()) {
			this.running = false;
		} else {
			DatabaseHelper dbHelper = CacheManager.Companion.getInstance().dbHelper;

			SQLiteDatabase db = dbHelper.openDatabase();
			// A null database leaves records null, so the preload step is skipped but the run
			// still counts as executed.
			List<CachedFile> records = db != null ? new FileRecordDao(db).loadActive() : null;
			if (records != null && !records.isEmpty()) {
				PreloadManager.preloadFiles(records, false);
			}

			this.markExecuted();
			this.running = false;
		}
	}

	public CacheCleanTask(Context context) {
		super(context);
		this.tag3 = "dlst";
	}


	public static final class Companion {

		private Companion() {
		}

		public Companion(byte b) {
			this();
		}
	}
}
