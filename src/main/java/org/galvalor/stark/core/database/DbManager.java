/*
 * Shares one SQLiteDatabase from StarkDbHelper among callers by reference counting. The open that
 * takes the count from zero to one obtains the database, and the close that brings it back to zero
 * closes it. Every open must be paired with exactly one closeDatabase; otherwise the connection
 * stays open, or closes while another caller still uses it.
 */
package org.galvalor.stark.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class DbManager {
	private static DbManager instance;
	private StarkDbHelper helper;
	
	private AtomicInteger refCount;
	private SQLiteDatabase database;
	private Context context;
	
	/**
	 * The singleton keeps the application context, so an activity passed in is not held by it.
	 */
	public static DbManager getInstance(Context mcontext) {
		if (instance == null) {
			synchronized (DbManager.class) {
				if (instance == null) {
					instance = new DbManager(mcontext.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	private DbManager(Context context) {
		this.context =  context;
		this.helper = new StarkDbHelper(context);
		this.refCount = new AtomicInteger();
	}
	
	
	public SQLiteDatabase openWritableDatabase() {
		synchronized (DbManager.class) {
			int count = refCount.incrementAndGet();
			if (count == 1) {
				database = helper.getWritableDatabase();
			}
		}
		return database;
	}
	
	/**
	 * Only the first opener's mode counts. A reader that opens while a writer holds the database
	 * gets the writable handle.
	 */
	public SQLiteDatabase openReadableDatabase() {
		synchronized (DbManager.class) {
			int count = refCount.incrementAndGet();
			if (count == 1) {
				database = helper.getReadableDatabase();
			}
		}
		return database;
	}

	public void closeDatabase() {
		synchronized (DbManager.class) {
			int count = refCount.decrementAndGet();
			if (0 == count) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
		}
	}
}
