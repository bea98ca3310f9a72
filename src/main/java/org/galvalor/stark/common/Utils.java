/*
 * Miscellaneous helpers: SHA-1 and MD5 hex digests, a thread-safe wrapping ID counter, a bit-flag
 * test, a connectivity check and in-place single-byte XOR of a buffer. Only the ID counter holds
 * state shared between calls.
 */
package org.galvalor.stark.common;

import android.content.Context;
import android.net.ConnectivityManager;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import org.velraria.HexUtils;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * Starts at 1, so the first ID handed out is 1.
     */
    private static final AtomicLong sNextGeneratedId = new AtomicLong(1);

    /**
     * Returns the lowercase hex SHA-1 digest of the UTF-8 bytes of the string, or an empty string on failure.
     */
    public static String sha1(String jsonStr) {

        String value = "";
        try {
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] updateBytes = jsonStr.getBytes("UTF-8");
            md.update(updateBytes, 0, updateBytes.length);
            byte[] shaBytes = md.digest();
            for (byte shaByte : shaBytes) {
                // With a Byte argument, %02X formats the unsigned value, so a byte of -1 becomes
                // "FF" and each byte yields exactly two digits.
                sb.append(String.format("%02X", shaByte));
            }
            // The 20 digest bytes give a 40-character lowercase string.
            value = sb.toString().toLowerCase(Locale.US);
        } catch (Exception e) {
            // Do nothing; fall back to default empty string value
        }

        return value;
    }

    /**
     * Lock-free: it reads the counter, computes the successor and retries if another thread won
     * the compareAndSet. Each returned value is therefore handed to one caller until the counter
     * wraps.
     */
    public static long generateUniqueId() {
        long result;
        do {
            result = sNextGeneratedId.get();
            long newValue = result + 1;
            // Returned IDs run from 1 to Long.MAX_VALUE - 1. Once the result reaches MAX_VALUE - 1
            // the successor would be MAX_VALUE, so the counter resets to 1, and 0 or negative IDs
            // never appear.
            if (newValue > Long.MAX_VALUE - 1) {
                newValue = 1;
            }
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        } while (true);
    }

    public static boolean bitMaskContainsFlag(final int bitMask, final int flag) {
        // True when any bit of flag is set in bitMask. For example, mask 0b0100 with flag 0b0110
        // gives true, and flag 0 always gives false.
        return (bitMask & flag) != 0;
    }

    public static boolean isNetworkConnected(final Context context) {
        boolean isConnected;
        try {
            ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only checks that some active network exists. Any throwable, including one from a
            // null context, results in false.
            isConnected = (null != cm.getActiveNetworkInfo());
        } catch (Throwable ignore) {
            isConnected = false;
        }
        return isConnected;
    }

    public static void xor(byte key, byte[] buffer) {
        for (int i = 0, len = buffer.length; i < len; i++) {
            // Changes the buffer in place, and applying the same key twice restores the original
            // bytes.
            buffer[i] ^= key;
        }
    }

    public static String getMd5(String sourceStr) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // Encodes with the platform default charset, whereas sha1 uses UTF-8. A failure such
            // as a null input returns null here, while sha1 returns an empty string.
            byte[] bytes = sourceStr.getBytes();
            digester.update(bytes);
            byte[] md5Bytes = digester.digest();
            return HexUtils.encode(md5Bytes);
        } catch (Exception e) {
            return null;
        }
    }

}
