/*
 * Persists ad-position offer pools in the UnitStrategy SQLite table and rebuilds them on read.
 * Saving flattens each OfferPool into rows through toContentValues: one row per offer, or one
 * placeholder row when the pool has no offer groups. It then either replaces all of a unit's rows
 * or, in the gray path, updates matching sourceType 1 rows in place. Loading queries the rows of
 * the requested unit ids and turns each row into a PositionRecord through readPosition. Records of
 * the same unit are merged and converted back into pools grouped by page. One shared
 * SQLiteDatabase handle is guarded by an open counter, and every public method is synchronized on
 * the single instance.
 */
package org.galvalor.stark.core.strategy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.json.JSONArray;
import org.galvalor.stark.core.ad.model.Material;
import org.galvalor.stark.core.ad.model.Offer;
import org.galvalor.stark.core.ad.model.OfferPool;
import org.galvalor.stark.core.ad.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class StrategyDatabase {

    //*********************************************************************************************
    // Fields
    //*********************************************************************************************
    private StrategyDbHelper dbHelper;

    /**
     * Counts openDatabase calls not yet matched by closeDatabase; the shared handle is closed once
     * the count drops to zero or below. The constructor opens without closing and loadStrategies
     * closes without opening, so each of these moves the count by one.
     */
    private AtomicInteger openCount = new AtomicInteger(0);
    /**
     * Shared handle returned by openDatabase; it is fetched again from the helper whenever it is
     * found closed.
     */
    private SQLiteDatabase database;

    private static StrategyDatabase instance;

    private StrategyDatabase(Context context) {

        // The helper gets the application context, and the passed context itself is not stored by
        // this instance.
        dbHelper = StrategyDbHelper.getInstance(context.getApplicationContext());
        // Opens eagerly, which leaves openCount at 1 with no matching close.
        openDatabase();
    }

    public static StrategyDatabase getInstance(Context context) {

        // Checked once without the lock and again inside it, so a thread that waited on the lock
        // does not build a second instance; later calls skip the lock.
        if (instance == null) {
            synchronized (StrategyDatabase.class) {
                if (instance == null) {
                    instance = new StrategyDatabase(context);
                }
            }
        }

        return instance;
    }

    /**
     * Non-gray save: each unit in the map loses all of its rows before its new rows are inserted.
     */
    public synchronized long replaceStrategies(Map<String, OfferPool> strategies) {

        return saveStrategies(strategies, false);
    }

    /**
     * Returns -1 for a null or empty map. Otherwise it returns the sum of insert return values,
     * each a new row id or -1 for a failed insert; rows changed by update add nothing. All units
     * are written in one transaction, so an exception rolls back every unit.
     */
    public synchronized long saveStrategies(Map<String, OfferPool> strategies, boolean isGrayStrategy) {

        if (strategies == null || strategies.size() == 0) {
            return -1;
        }

        // Paired with closeDatabase in the finally block so the counter stays balanced even when a
        // statement throws.
        SQLiteDatabase writableDatabase = openDatabase();
        writableDatabase.beginTransaction();

        long result = 0;
        try {

        Set<Map.Entry<String, OfferPool>> entryOfMap = strategies.entrySet();

        for (Map.Entry<String, OfferPool> entry : entryOfMap) {

            String unitId = entry.getKey();
            OfferPool strategy = entry.getValue();

            // In replace mode the unit's old rows are removed whatever their sourceType, before
            // the new pool is looked at. A null pool, or one whose offer groups are all null or
            // empty, therefore leaves the unit with no rows.
            if (!isGrayStrategy) {
                writableDatabase.delete("UnitStrategy",
                        "adPositionId=?",
                        new String[]{
                                unitId
                        });
            }

            // A null pool in gray mode removes only the unit's sourceType 1 rows; toContentValues
            // then returns null and the loop moves on.
            if (strategy == null) {
                if (isGrayStrategy) {
                    writableDatabase.delete("UnitStrategy",
                            "adPositionId=? and sourceType=?",
                            new String[]{
                                    unitId,
                                    String.valueOf(1)
                            });
                }

            }
            // An empty list arises when every offer group is null or empty; such a unit gets no
            // new rows.
            List<ContentValues> valuesList = toContentValues(strategy);
            if (valuesList == null || valuesList.size() == 0) {
                continue;
            }

            for (ContentValues values : valuesList) {

                if (!isGrayStrategy) {
                    result += writableDatabase.insert("UnitStrategy",
                            null,
                            values);
                }
                else {

                    // update the existing row but keep its position and timing columns;
                    // insert a complete row only when nothing was updated
                    values.put("offerCreatedTimeInMS", System.currentTimeMillis());

                    // The four values are kept in locals so they can be restored if the row has to
                    // be inserted. createdTimeInMS and interval are unboxed to long, so both must
                    // be present; toContentValues puts them into every row it builds.
                    Integer echelonLevel = values.getAsInteger("echelonLevel");
                    Integer indexInEchelon = values.getAsInteger("indexInEchelon");
                    long createdTime = values.getAsLong("createdTimeInMS");
                    long interval = values.getAsLong("interval");

                    values.remove("echelonLevel");
                    values.remove("indexInEchelon");
                    values.remove("createdTimeInMS");
                    values.remove("interval");

                    // Matches the unit's sourceType 1 rows whose adId equals this offer's adId or
                    // the literal string "null". adId is read after the removals, which leave it
                    // in values.
                    int rows = writableDatabase.update("UnitStrategy",
                            values,
                            "adPositionId=? and sourceType=? and (adId=? or adId=?)",
                            new String[]{
                                    unitId,
                                    String.valueOf(1),
                                    values.getAsString("adId"),
                                    "null"
                            });

                    // Zero updated rows means no matching row existed; the removed columns are put
                    // back so the inserted row is complete. The offerCreatedTimeInMS set above
                    // goes into either the update or the insert.
                    if (rows == 0) {

                        values.put("echelonLevel", echelonLevel);
                        values.put("indexInEchelon", indexInEchelon);
                        values.put("createdTimeInMS", createdTime);
                        values.put("interval", interval);

                        result += writableDatabase.insert("UnitStrategy",
                                null,
                                values);
                    }
                }
            }
        }

        // Marked successful only after every unit is written; endTransaction then commits, and
        // rolls back if this line was never reached.
        writableDatabase.setTransactionSuccessful();
        } finally {
        writableDatabase.endTransaction();

        closeDatabase();
        }

        return result;
    }

    /**
     * Blanks the res column, without deleting rows, for the unit's sourceType 1 rows whose adId
     * matches or is the literal "null", and returns the number of rows changed. If the blank value
     * yields no materials, gray loads skip those rows in readPosition.
     */
    public synchronized long clearResource(String unitId, String adId) {

        SQLiteDatabase writableDatabase = openDatabase();

        String[] strWhereArgs = {
                unitId,
                String.valueOf(1),
                adId,
                "null"
        };

        ContentValues values = new ContentValues();
        values.put("res", "");

        int row = writableDatabase.update("UnitStrategy",
                values,
                "adPositionId=? and sourceType=? and (adId=? or adId=?)",
                strWhereArgs);

        closeDatabase();

        return row;
    }

    /**
     * Non-gray load: rows of any sourceType for the given units.
     */
    public synchronized Map<String, OfferPool> loadStrategies(String name, String... unitIds) {

        return loadStrategies(name, false, unitIds);
    }

    /**
     * Returns null when no ids are given. Otherwise the map holds only the requested ids that have
     * at least one readable row, each rebuilt with status "2"; it is empty when nothing matches.
     */
    public synchronized Map<String, OfferPool> loadStrategies(String name,
                                                              boolean isGrayStrategy,
                                                              String... unitIds) {

        if (unitIds == null || unitIds.length == 0) {
            return null;
        }

        int length = unitIds.length;

        // The capacity is only an initial size hint; the builder grows as needed.
        StringBuilder sb = new StringBuilder(length * 3);

        // One placeholder per id, joined by OR; for ids a and b this gives "adPositionId=? OR
        // adPositionId=?".
        for (int i = 0; i < length; i++) {

            sb.append("adPositionId");
            sb.append("=?");
            if (i != length - 1) {
                sb.append(" OR ");
            }
        }

        String[] selectionArgs = null;
        if (isGrayStrategy) {
            // The parentheses make the sourceType condition apply to every id, giving
            // "(adPositionId=? OR adPositionId=?) AND sourceType=?".
            sb.insert(0, "(").append(")");
            sb.append(" AND ");
            sb.append("sourceType");
            sb.append("=?");

            // The list is appended to, so the arguments become a, b, "1", matching the placeholder
            // order.
            List<String> argsArrayList = JsonUtils.asArrayList(unitIds);
            argsArrayList.add(String.valueOf(1));
            selectionArgs = new String[argsArrayList.size()];
            selectionArgs = argsArrayList.toArray(selectionArgs);
        }

        // Reads through the helper's readable handle rather than openDatabase, yet closeDatabase
        // is called below, so each load lowers openCount by one.
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();

        Cursor cursor = readableDatabase.query("UnitStrategy",
                null,
                sb.toString(),
                isGrayStrategy ? selectionArgs : unitIds,
                null,
                null,
                null);

        Map<String, OfferPool> strategies = new HashMap<>();

        Map<String, PositionRecord> records = new HashMap<>();

        // Several rows per unit fold into the first record seen, and later records add only their
        // offers. Pool-level fields such as resCode, interval, sessionId and createdTime therefore
        // come from the first row the cursor returns.
        while (cursor.moveToNext()) {

            PositionRecord item = readPosition(cursor, isGrayStrategy);

            if (item != null) {

                String unitId = item.adPositionId;
                PositionRecord previous = records.get(unitId);

                if (previous != null) {
                    previous.mergeOffers(item);
                }
                else {
                    records.put(unitId, item);
                }
            }
        }

        // The cursor is closed before closeDatabase may close the shared handle.
        cursor.close();

        closeDatabase();

        // Iterating unitIds rather than records limits the result to the requested ids; a repeated
        // id just overwrites its own entry.
        for (String unitId : unitIds) {

            PositionRecord record = records.get(unitId);

            if (record != null) {

                strategies.put(unitId,
                        record.toStrategy(name, "2"));
            }
        }

        return strategies;
    }

    /**
     * Returns null for a null cursor, an empty adPositionId, or, in gray mode, a row whose res
     * yields no materials. Otherwise it returns a one-row record. The record carries an Offer only
     * when adId is non-empty, so placeholder rows give pool fields with no offers.
     */
    private synchronized PositionRecord readPosition(Cursor cursor,
                                                     boolean isGrayStrategy) {

        PositionRecord record = null;

        if (cursor == null) {
        }
        else {

            String unitId = cursor.getString(cursor.getColumnIndex(
                    "adPositionId"));

            String adId = cursor.getString(cursor.getColumnIndex("adId"));

            if (TextUtils.isEmpty(unitId)) {
                //return null
            }
            else {

                String resStr = cursor.getString(cursor.getColumnIndex("res"));

                // res holds the offer JSON written by toContentValues. Only its materials are
                // recovered here; every other offer field comes from its own column.
                JSONArray jResArray = JsonUtils.parseJsonArray(resStr);
                List<Material> materials = StrategyResponseParser.parseNativeInfos(jResArray);

                if (isGrayStrategy && (materials == null || materials.size() == 0)) {
                    //return null
                }
                else {

                    String sessionId = cursor.getString(
                            cursor.getColumnIndex("sessionId"));

                    int echelonLevel = cursor.getInt(
                            cursor.getColumnIndex("echelonLevel"));

                    int indexInEchelon = cursor.getInt(
                            cursor.getColumnIndex("indexInEchelon"));

                    long createdTimeInMS =
                            cursor.getLong(
                                    cursor.getColumnIndex("createdTimeInMS"));

                    long offerCreatedTimeInMS =
                            cursor.getLong(cursor.getColumnIndex(
                                    "offerCreatedTimeInMS"));

                    long intervalInMS =
                            cursor.getLong(cursor.getColumnIndex("interval"));

                    long expiredTime =
                            cursor.getLong(cursor.getColumnIndex("expiredTime"));

                    String sourceType =
                            cursor.getString(cursor.getColumnIndex("sourceType"));

                    String classData =
                            cursor.getString(cursor.getColumnIndex("classData"));

                    String className =
                            cursor.getString(cursor.getColumnIndex("className"));

                    String clickTracking = cursor.getString(
                            cursor.getColumnIndex("clickTracking"));

                    String impressionTacking = cursor.getString(
                            cursor.getColumnIndex("impressionTacking"));

                    String noFillingTacking = cursor.getString(
                            cursor.getColumnIndex("noFillingTacking"));

                    String downloadUrl =
                            cursor.getString(
                                    cursor.getColumnIndex(
                                            "downloadUrl"));

                    String clickUrl =
                            cursor.getString(cursor.getColumnIndex("clickUrl"));

                    String deepLink =
                            cursor.getString(cursor.getColumnIndex("deepLink"));

                    String pkgName =
                            cursor.getString(cursor.getColumnIndex("pkgName"));

                    String contentType = cursor.getString(
                            cursor.getColumnIndex("contentType"));

                    String adType =
                            cursor.getString(cursor.getColumnIndex("adType"));

                    String bucketId =
                            cursor.getString(cursor.getColumnIndex("bucketId"));

                    String resCode =
                            cursor.getString(cursor.getColumnIndex("resCode"));

                    String resMsg =
                            cursor.getString(cursor.getColumnIndex("resMsg"));


                    // Pool-level fields are copied from every row, but the merge in loadStrategies
                    // keeps only those of the first row per unit.
                    record = new PositionRecord(unitId);
                    record.createdTime = createdTimeInMS;

                    record.resCode = resCode;
                    record.resMsg = resMsg;
                    record.interval = intervalInMS;
                    record.sessionId = sessionId;

                    // An empty adId marks the placeholder row stored for a pool without offers.
                    if (!TextUtils.isEmpty(adId)) {
                        Offer offer = new Offer();
                        offer.setDescription(adId);

                        // Page and index are used by toStrategy to rebuild group order.
                        offer.setPage(echelonLevel);
                        offer.setIndex(indexInEchelon);

                        offer.setTtl(expiredTime);
                        offer.setLoadTime(createdTimeInMS);
                        // The show time comes from offerCreatedTimeInMS, which gray saves set to
                        // the save moment; the load time is the pool's creation time.
                        offer.setShowTime(offerCreatedTimeInMS);

                        offer.setStatus(sourceType);
                        offer.setUrl(classData);
                        offer.setClassName(className);
                        offer.parseConfig(className, classData);

                        offer.setClickUrls(JsonUtils.parseStringList(clickTracking));
                        offer.setImpressionUrls(JsonUtils.parseStringList(impressionTacking));
                        offer.setFailUrls(JsonUtils.parseStringList(noFillingTacking));

                        // This column-to-offer mapping mirrors toContentValues: clickUrl holds the
                        // image URL, deepLink the title and downloadUrl the deep link. Changing
                        // either side requires the same change on the other.
                        offer.setImageUrl(clickUrl);
                        offer.setTitle(deepLink);
                        offer.setDeeplink(downloadUrl);
                        offer.setCtaText(pkgName);
                        offer.setSubtitle(contentType);
                        offer.setExtra(adType);
                        offer.setMaterials(materials);
                        offer.setPrivacyUrl(bucketId);

                        record.addOffer(offer);
                    }
                }
            }
        }

        return record;
    }

    /**
     * Returns null for a null pool and one placeholder row when there are no offer groups.
     * Otherwise it returns one row per offer in group order, skipping null and empty groups, which
     * can leave the list empty.
     */
    private synchronized List<ContentValues> toContentValues(OfferPool strategy) {

        if (strategy == null) {
            return null;
        }

        List<ContentValues> contentValues = new ArrayList<>();

        List<List<Offer>> offerGroups = strategy.getOfferGroups();

        if (offerGroups == null || offerGroups.size() == 0) {

            // a position without offers is still stored as a single row
            ContentValues values = new ContentValues();

            values.put("adPositionId", strategy.getPlacementId());
            values.put("adId", "");
            values.put("createdTimeInMS", strategy.getStartTime());
            values.put("interval", strategy.getCacheDuration());
            values.put("sessionId", strategy.getName());

            // No fallback is stored as resCode "0", which toStrategy reads back as no fallback;
            // any other code recreates a StrategyException with the stored message.
            if (strategy.fallback == null) {
                values.put("resCode", "0");
            }
            else {
                values.put("resCode", strategy.fallback.code);
                values.put("resMsg", strategy.fallback.message);
            }

            contentValues.add(values);
        }
        else {

            for (List<Offer> group : offerGroups) {

                if (group == null || group.size() == 0) {
                    continue;
                }

                for (Offer offer : group) {

                    ContentValues values = new ContentValues();

                    // Pool fields are repeated on every offer row; loading takes them from the
                    // first row of the unit.
                    values.put("adPositionId", strategy.getPlacementId());
                    values.put("createdTimeInMS", strategy.getStartTime());
                    if (strategy.fallback == null) {
                        values.put("resCode", "0");
                    }
                    else {
                        values.put("resCode", strategy.fallback.code);
                        values.put("resMsg", strategy.fallback.message);
                    }

                    values.put("interval", strategy.getCacheDuration());
                    values.put("sessionId", strategy.getName());

                    values.put("adId", offer.getDescription());
                    // Page and index are stored so toStrategy can restore the group layout on
                    // load.
                    values.put("echelonLevel", offer.getPage());
                    values.put("indexInEchelon", offer.getIndex());
                    values.put("expiredTime", offer.getTtl());
                    values.put("sourceType", offer.getStatus());
                    values.put("classData", offer.getUrl());
                    values.put("className", offer.getClassName());

                    values.put("clickTracking",
                            JsonUtils.listToJsonString(offer.getClickUrls()));

                    values.put("impressionTacking",
                            JsonUtils.listToJsonString(offer.getImpressionUrls()));

                    values.put("noFillingTacking",
                            JsonUtils.listToJsonString(offer.getFailUrls()));

                    // Column names differ from the offer fields they hold; readPosition reads them
                    // back through the same pairing.
                    values.put("downloadUrl", offer.getDeeplink());
                    values.put("clickUrl", offer.getImageUrl());
                    values.put("deepLink", offer.getTitle());
                    values.put("pkgName", offer.getCtaText());
                    values.put("contentType", offer.getSubtitle());
                    values.put("adType", offer.getExtra());
                    // The whole offer is serialized here; readPosition takes only its materials
                    // from this column.
                    values.put("res", offer.toJsonString());
                    values.put("bucketId", offer.getPrivacyUrl());

                    contentValues.add(values);
                }
            }
        }

        return contentValues;
    }

    /**
     * Increments the counter. The first caller gets the writable handle, and any caller fetches it
     * again if it is closed, for example after a load brought the count to zero and closed it.
     */
    private synchronized SQLiteDatabase openDatabase() {

        int count = openCount.incrementAndGet();
        if (count == 1) {
            database = dbHelper.getWritableDatabase();
        }

        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }

        return database;
    }

    private synchronized void closeDatabase() {

        int count = openCount.decrementAndGet();
        // Closes only when the count reaches zero or below and the handle is still open; other
        // callers keep the shared handle open.
        if (count <= 0 && database != null && database.isOpen()) {
            database.close();
        }
    }

    // rows of one ad position, collected before they are turned into an OfferPool
    private static class PositionRecord {
        /**
         * Key used to merge rows in loadStrategies and passed to the OfferPool constructor.
         */
        String adPositionId;

        /**
         * "0" means no fallback error; see toStrategy.
         */
        String resCode;
        String resMsg;

        long interval;
        String sessionId;
        long createdTime;

        /**
         * Offers of every row merged into this record, in cursor order until toStrategy sorts
         * them.
         */
        private List<Offer> offers;

        PositionRecord(String unitId) {

            this.adPositionId = unitId;
            offers = new ArrayList<>();
        }

        void addOffer(Offer offer) {

            offers.add(offer);
        }

        List<Offer> getOffers() {

            return offers;
        }

        /**
         * Appends the other record's offers; its pool-level fields are discarded.
         */
        void mergeOffers(PositionRecord item) {

            if (item != null) {
                List<Offer> otherOffers = item.getOffers();
                if (otherOffers != null && otherOffers.size() != 0) {
                    offers.addAll(otherOffers);
                }
            }
        }

        /**
         * Builds a pool from this record's fields and groups the offers by page, with pages
         * ascending and offers ordered by index inside each page.
         */
        OfferPool toStrategy(String poolName, String status) {

            OfferPool strategy = new OfferPool(adPositionId);
            strategy.setCacheDuration(interval);
            strategy.setStartTime(createdTime);
            // An empty poolName falls back to the sessionId stored at save time.
            strategy.setName(TextUtils.isEmpty(poolName) ? sessionId : poolName);

            // Any value other than "0", including null, creates a fallback; for example resCode
            // "3202" with message "x" gives a StrategyException carrying both.
            if (!"0".equals(resCode)) {
                strategy.fallback = new StrategyException(resCode, resMsg);
            }

            // loadStrategies always passes "2" here.
            strategy.setStatus(status);

            if (offers != null && offers.size() > 0) {

                // group offers by page, pages ascending, offers by index within a page
                Map<Integer, List<Offer>> temp = new HashMap<>();
                // Each page is kept once, in first-seen order, and sorted below.
                List<Integer> pageSet = new ArrayList<>();

                for (Offer offer : offers) {

                    int page = offer.getPage();

                    List<Offer> group = temp.get(page);
                    if (group == null) {
                        group = new ArrayList<>();
                        temp.put(page, group);
                    }

                    if (!pageSet.contains(page)) {
                        pageSet.add(page);
                    }
                    group.add(offer);
                }

                Collections.sort(pageSet, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o1 - o2;
                    }
                });

                Comparator<Offer> comparator = new Comparator<Offer>() {
                    @Override
                    public int compare(Offer o1, Offer o2) {
                        return o1.getIndex() - o2.getIndex();
                    }
                };

                // Example: offers on pages 2, 0, 2 with indices 1, 0, 0 give the group for page 0,
                // then page 2's group ordered index 0 then index 1. Collections.sort is stable, so
                // equal indices keep cursor order.
                for (Integer page : pageSet) {
                    List<Offer> group = temp.get(page);
                    Collections.sort(group, comparator);

                    strategy.addOfferGroup(group);
                }
            }

            return strategy;
        }
    }
}
