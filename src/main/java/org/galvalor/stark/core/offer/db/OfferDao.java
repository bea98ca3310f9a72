/*
 * Process-wide data access object for the STK_O_E offer table, held as a single instance built
 * from the application context. Each method takes the same lock on the class object, opens the
 * database through DbManager, and closes it through releaseDb before leaving, so calls from
 * different threads run one at a time. Reads and writes map OfferUploadInfo fields to short column
 * names in one fixed scheme. Failures are logged only when debug is set and become neutral
 * returns: false, 0, -1, or a request whose lists were never set.
 */
package org.galvalor.stark.core.offer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import org.galvalor.stark.core.database.DbManager;
import org.galvalor.stark.core.offer.model.OfferUploadInfo;
import org.galvalor.stark.core.offer.model.OfferUploadRequest;

public final class OfferDao {
    /**
     * Gates all Log output; it starts false.
     */
    private boolean debug;
    private final String TAG;
    private Context context;

    public final boolean containsOffer(OfferUploadInfo entry) {
        boolean found;
        // This lock object is shared by every method here and by Companion.obtain, so a query
        // never overlaps an insert or a delete.
        synchronized (Reflection.getOrCreateKotlinClass(OfferDao.class)) {
            Cursor cursor = null;
            try {
                try {
                    SQLiteDatabase readableDatabase = DbManager.getInstance(this.context).openReadableDatabase();
                    String[] selectionArgs = new String[1];
                    String offerId = entry.offerId;
                    selectionArgs[0] = offerId;
                    cursor = readableDatabase.query("STK_O_E", null, "o_id=?", selectionArgs, null, null, null);
                    // Only the row count matters; passing null columns selects them all.
                    found = cursor.getCount() > 0;
                    cursor.close();
                    // The cursor is closed before releaseDb because it reads from the database
                    // being closed.
                    releaseDb();

                } catch (Exception e) {
                    if (this.debug) {
                        Log.e(this.TAG, " #isInsertedOffer : Error ", e);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    releaseDb();
                    // An error counts as not found, so OfferUploader goes on to insert the offer.
                    found = false;
                }
            } catch (Throwable t) {
                if (cursor != null) {
                    cursor.close();
                }
                releaseDb();
                throw t;
            }
        }
        return found;
    }

    private final void releaseDb() {
        DbManager.getInstance(this.context).closeDatabase();
    }

    public final long insertOffer(OfferUploadInfo entry) {
        if (this.debug) {
            Log.d(this.TAG, "StarkOfferInfoEntry : " + entry.toString());
        }
        long rowId;
        synchronized (Reflection.getOrCreateKotlinClass(OfferDao.class)) {
            try {
                ContentValues values = toValues(entry);
                // SQLiteDatabase.insert returns the new row id or -1 when the insert fails, and
                // the same -1 is used below when an exception is thrown.
                rowId = DbManager.getInstance(this.context).openWritableDatabase().insert("STK_O_E", null, values);
            } catch (Exception e) {
                if (this.debug) {
                    Log.e(this.TAG, " #addOfferRecord : Error ", e);
                }
                rowId = -1;
            } finally {
                releaseDb();
            }
        }
        return rowId;
    }

    public final int deleteOffer(String adid) {
        int deletedRows;
        synchronized (Reflection.getOrCreateKotlinClass(OfferDao.class)) {
            try {
                // Returning inside try still runs finally, so releaseDb follows the delete; every
                // row with this id is removed and the removed count is returned.
                return DbManager.getInstance(this.context).openWritableDatabase().delete("STK_O_E", "o_id=?", new String[]{adid});
            } catch (Exception e) {
                if (this.debug) {
                    Log.e(this.TAG, "#deleteTrackRecord: Error", e);
                }
                deletedRows = 0;
            } finally {
                releaseDb();
            }
        }
        return deletedRows;
    }

    public final int getOfferCount() {
        synchronized (Reflection.getOrCreateKotlinClass(OfferDao.class)) {
            Cursor cursor = null;
            try {
                // Counts by loading every row of the table into a cursor.
                cursor = DbManager.getInstance(this.context).openReadableDatabase().rawQuery("select * from STK_O_E ", null);
                int count = cursor.getCount();
                cursor.close();
                releaseDb();
                return count;
            } catch (Exception e) {
                if (this.debug) {
                    Log.e(this.TAG, "#getOfferSize: Error ", e);
                }
                if (cursor != null) {
                    cursor.close();
                }
                releaseDb();
                return 0;
            } catch (Throwable t) {
                if (cursor != null) {
                    cursor.close();
                }
                releaseDb();
                throw t;
            }
        }
    }

    /**
     * Reads at most limit rows. Each id goes into both the ordered list and the map, so an id
     * stored twice appears twice in the list but once in the map, holding the later row.
     */
    public final OfferUploadRequest getOffers(int limit) {
        OfferUploadRequest offerUploadRequest;
        synchronized (Reflection.getOrCreateKotlinClass(OfferDao.class)) {
            Cursor cursor = null;
            HashMap<String, OfferUploadInfo> offers = new HashMap<>();
            ArrayList<String> offerIds = new ArrayList<>();
            offerUploadRequest = new OfferUploadRequest();
            try {
                cursor = DbManager.getInstance(this.context).openReadableDatabase().rawQuery("select * from STK_O_E DESC limit " + limit, null);
                while (cursor.moveToNext()) {
                    // These column names must match the keys written by toValues.
                    String offerId = cursor.getString(cursor.getColumnIndex("o_id"));
                    String clickUrl = cursor.getString(cursor.getColumnIndex("o_l"));
                    String impressionUrl = cursor.getString(cursor.getColumnIndex("o_d"));
                    String downloadUrl = cursor.getString(cursor.getColumnIndex("o_iu"));
                    String packageName = cursor.getString(cursor.getColumnIndex("o_bu"));
                    String versionName = cursor.getString(cursor.getColumnIndex("o_c"));
                    String extra = cursor.getString(cursor.getColumnIndex("o_s"));
                    String status = cursor.getString(cursor.getColumnIndex("o_t"));
                    // Column o_s goes into the extra slot and o_t into status, the same positional
                    // order OfferUploader.toOfferEntry uses.
                    offers.put(offerId, new OfferUploadInfo(offerId, clickUrl, impressionUrl, downloadUrl, packageName, versionName, status, extra));
                    offerIds.add(offerId);
                }
                // Both fields are set only after every row was read, so a failure partway leaves
                // them unset.
                offerUploadRequest.offerIds = offerIds;
                offerUploadRequest.offers = offers;
            } catch (Exception e) {
                if (this.debug) {
                    Log.e(this.TAG, "#getOfferRecord: Error ", e);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                releaseDb();
            }
        }
        return offerUploadRequest;
    }

    /**
     * Column keys here are the ones getOffers reads back; renaming one on either side breaks the
     * round trip.
     */
    private final ContentValues toValues(OfferUploadInfo offerEntry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("o_id", offerEntry.offerId);
        contentValues.put("o_l", offerEntry.clickUrl);
        contentValues.put("o_d", offerEntry.impressionUrl);
        contentValues.put("o_iu", offerEntry.downloadUrl);
        contentValues.put("o_bu", offerEntry.packageName);
        contentValues.put("o_s", offerEntry.extra);
        contentValues.put("o_t", offerEntry.status);
        contentValues.put("o_c", offerEntry.versionName);
        return contentValues;
    }

    /**
     * Keeps whatever context it is given; obtain passes the application context.
     */
    private OfferDao(Context context) {
        this.context = context;
        this.TAG = "Stark.UploadOffer.OfferDao";
    }

    /**
     * The marker argument is ignored; this constructor only lets Companion create the instance.
     */
    public OfferDao(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The first null check skips the lock once the instance exists; the second, inside the
         * lock, makes two racing threads create only one instance. The application context is
         * stored so the DAO does not hold a shorter-lived context.
         */
        public final OfferDao obtain(Context context) {
            if (OfferDao.getInstance() == null) {
                synchronized (Reflection.getOrCreateKotlinClass(OfferDao.class)) {
                    if (OfferDao.getInstance() == null) {
                        Context applicationContext = context.getApplicationContext();
                        OfferDao.setInstance(new OfferDao(applicationContext, null));
                    }
                }
            }
            OfferDao instance = OfferDao.getInstance();
            return instance;
        }
    }

    private static OfferDao instance;

    public static final Companion Companion = new Companion(null);

    public static final OfferDao getInstance() {
        return instance;
    }

    /**
     * Replaces the instance that every later obtain call returns.
     */
    public static final void setInstance(OfferDao dao) {
        instance = dao;
    }
}
