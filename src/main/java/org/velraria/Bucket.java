/*
 * Puts the device into a stable numbered bucket and tests whether that bucket falls inside a
 * range. The bucket is the CRC32 of the Android ID modulo the bucket count, plus one, so it runs
 * from 1 to the count. Buckets are cached per count, and the percent helpers use a count of 100.
 */
package org.velraria;

import android.content.Context;
import android.support.annotation.IntRange;

import java.util.HashMap;
import java.util.zip.CRC32;

public class Bucket {

    private static HashMap<String, Integer> cache = new HashMap<String, Integer>(4);

    public static boolean isInPercent(Context context, @IntRange(from = 0, to = 100) int percent) {
        return isInRange(context, 0, percent, 100);
    }


    public static boolean isInPercentRange(Context context, @IntRange(from = 0, to = 100) int rangeStart,  @IntRange(from = 0, to = 100) int rangeEnd) {
        return isInRange(context, rangeStart, rangeEnd, 100);
    }

    public static boolean isInRange(Context context, int rangeStart, int rangeEnd, int rangeCount) {

        if (rangeCount <= 0
                || rangeStart < 0 || rangeEnd < 0
                || rangeStart > rangeCount || rangeEnd > rangeCount
                || rangeStart > rangeEnd) {
            throw new IllegalArgumentException("value must [0-" + rangeCount + "] and rangeStart must <= rangeEnd." +
                    "rangeStart=" + rangeStart + ",rangeEnd=" + rangeEnd);
        }

        // Buckets start at 1, so a range ending at 0 holds none, and isInPercent(context, 0) is
        // false on every device.
        if (rangeEnd == 0) {
            return false;
        }

        boolean inRange = false;

        String rangeId = "" + rangeCount;
        Integer bucketId = cache.get(rangeId);

        if (null == bucketId) {
            CRC32 crc32 = new CRC32();

            String androidId = DeviceInfo.getAndroidId(context);

            if (androidId == null) {
                // Devices with no Android ID all hash this same string, so they share one bucket.
                androidId = "NA";
            }

            crc32.update(androidId.getBytes());

            long category = crc32.getValue();
            // CRC32.getValue is a non-negative long, so the remainder is never negative. For
            // example, a checksum of 1234 with a count of 100 gives 34, which becomes bucket 35;
            // that passes isInPercent(context, 35) but fails isInPercent(context, 34).
            bucketId = (int) (category % rangeCount);
            ++bucketId;

            cache.put(rangeId, bucketId);
        }

        if (bucketId > 0) {
            inRange = bucketId >= rangeStart && bucketId <= rangeEnd;
        }

        return inRange;
    }
}
