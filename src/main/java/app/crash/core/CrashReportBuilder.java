/*
 * Builds a crash report zip and avoids repacking content already sent recently. buildReport hashes
 * a few top stack frames of the cause, optionally packs each non-empty file of the report
 * directory, then each binary field of ReportData, all under a crash/ prefix. When a registered
 * handler's name prefixes an entry and SharedPreferences hold a still-fresh earlier report for the
 * same hash, a path_ text field naming that report is stored instead of the entry. The text fields
 * are formatted last into crash.log. The hashes computed during the build are kept in extras, so
 * deliverReports must run on the same instance afterwards to record the stored report under them.
 */
package app.crash.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.crash.util.AppUtils2;
import org.zalronor.crash.CrashCollector;
import org.zalronor.crash.files.DumpFiles;
import org.zalronor.crash.files.TraceFiles;

/**
 * Collects crash files and custom data together with a hash of the current exception's
 * stack and packages them into a zip.
 */
public class CrashReportBuilder implements CrashCollector {

    /**
     * Holds files saved through FileStore; created in the constructor if absent and enumerated by
     * buildReport only when doHistory is true.
     */
    private @NonNull
    final File dir;
    /**
     * May be null; then summarizeStack yields null, no trace hash is written, and STACK lookups
     * and caching have no key to use.
     */
    private @Nullable
    final Throwable cause;
    /**
     * Maps a handler name, matched as a prefix of entry names, to its dedup mode; a HashMap, so
     * when several names prefix one entry the order they are tried in is unspecified.
     */
    private Map<String, DedupMode> handlers = new HashMap<>();
    /**
     * Shared between the build and deliverReports: "trace" holds the stack hash, and each entry
     * name that was hashed maps to its content hash.
     */
    private Map<String, String> extras = new HashMap<>();
    private final ReportData customData = new ReportData();
    private final FileStore fileStore = new FileStore();

    CrashReportBuilder(@NonNull File dir, @Nullable Throwable cause) {
        this.dir = dir;
        // Created up front so FileStore.saveFile can copy into it before any report is built.
        if(!dir.exists())
            dir.mkdirs();
        this.cause = cause;
    }

    /**
     * Return the dir where this class persisted data.
     */
    public File getDir(){
        return dir;
    }

    @Override
    public void setCallback(String name, DedupMode type) {
        // A null mode unregisters the handler instead of storing null, so every value in handlers
        // is non-null.
        if(type == null)
            handlers.remove(name);
        else
            handlers.put(name, type);
    }

    @Override
    public CustomData getCustomData() {
        return customData;
    }

    @Override
    public FileStorage getFileStore() {
        return fileStore;
    }

    /**
     * Returns the file name portion of the supplied path.
     *
     * @param path the original file path, may contain directory prefixes
     */
    private String fileNameOf(String path) {
        String entryName = null;
        try {
            if (path != null) {
                // lastIndexOf gives -1 for a path without '/', so index becomes 0 and the whole
                // path is kept; "crash/log" gives index 6 and the name "log".
                int index = path.lastIndexOf('/') + 1;
                // A path ending in '/', such as the "crash/" directory entry, has nothing after
                // the slash and maps to "crash/" itself.
                if (index == path.length()) {
                    entryName = toEntryPath("");
                } else {
                    entryName = path.substring(index);
                }
            }
        } catch (IndexOutOfBoundsException ignore) {
        }
        return entryName;
    }

    private String toEntryPath(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Every packed entry lives under this prefix; fileNameOf strips it again when the zip is
        // read back.
        return "crash/" + fileName;
    }

    /**
     * Reads the entries of a built report and records the report name under the
     * dedup keys of every registered handler whose name prefixes an entry.
     *
     * @param bytes raw zip contents
     * @param dir   name of the stored report
     */
    public void deliverReports(@NonNull Context context, byte[] bytes, @NonNull String dir) {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ZipInputStream zis = new ZipInputStream(bais);
        String actionId = null;

        try {
            // The stack hash stored by buildReport; null when there was no cause or buildReport
            // has not run on this instance.
            actionId = extras.get("trace");
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Only entries actually packed appear in the zip, so entries replaced by a path_
                // field are not cached again.
                String entryName = fileNameOf(entry.getName());
                // Content hash recorded by resolveTrace or resolveFile for this entry; stays null
                // for STACK handlers, which never hash content.
                String source = extras.get(entryName);
                for (String action : handlers.keySet()) {
                    if (entryName.startsWith(action)) {
                        // Each matching handler is cached separately, in its own preferences file
                        // and keyed by its own mode.
                        ReportHelper.cacheReport(context, action, actionId, source, handlers.get(action), dir);
                    }
                }
            }
        } catch (IOException ignore) {
        } finally {
            AppUtils2.closeAndLog(zis);
            AppUtils2.closeAndLog(bais);
        }
    }

    /**
     * Removes every temporary file under the current report directory.
     */
    public void clearDirectory() {
        try {
            // An IOException from the delete is ignored.
            AppUtils2.deleteFile(dir);
        } catch (IOException ignore) {
        }
    }

    /**
     * Decides whether an in-memory entry can be replaced by a reference to an earlier report: it
     * tries each handler whose name prefixes the entry and returns ("path_" plus handler, stored
     * report name) for the first fresh match, or null when the entry must be packed.
     */
    private Pair<String, String> resolveTrace(Context context, String entryName, byte[] body, String actionId) {
        Pair<String, String> pair = null;
        String filePath = null;
        String keyName = null;
        String bodyMd5 = null;
        for (String action : handlers.keySet()) {
            if (entryName.startsWith(action)) {
                keyName = action;
                DedupMode type = handlers.get(action);
                if (type != null) {
                    if (type == DedupMode.STACK) {
                        filePath = ReportHelper.findCachedReport(context, action, actionId, null, DedupMode.STACK);
                    } else {
                        // The content hash is computed at most once per entry, reused for every
                        // later matching handler, and saved in extras for deliverReports.
                        if (bodyMd5 == null) {
                            bodyMd5 = ReportHelper.hashBytes(body);
                            extras.put(entryName, bodyMd5);
                        }
                        filePath = ReportHelper.findCachedReport(context, action, actionId, bodyMd5, type);
                    }
                }
                // keyName is the handler just tried, so after the break it names the handler that
                // found the report.
                if (filePath != null) {
                     break;
                }
            }
        }
        if (filePath != null && keyName != null) {
            pair = Pair.create("path_" + keyName, filePath);
        }

        return pair;
    }

    /**
     * Same lookup as resolveTrace, but the hash is taken from the file on disk instead of a byte
     * array; the two must choose keys alike for dedup to match.
     */
    private Pair<String, String> resolveFile(Context context, String entryName, File file, String actionId) {
        Pair<String, String> pair = null;
        String filePath = null;
        String keyName = null;
        String bodyMd5 = null;
        for (String action : handlers.keySet()) {
            if (entryName.startsWith(action)) {
                keyName = action;
                DedupMode type = handlers.get(action);
                if (type != null) {
                    if (type == DedupMode.STACK) {
                        filePath = ReportHelper.findCachedReport(context, action, actionId, null, DedupMode.STACK);
                    } else {
                        if (bodyMd5 == null) {
                            bodyMd5 = ReportHelper.hashFile(file);
                            extras.put(entryName, bodyMd5);
                        }
                        filePath = ReportHelper.findCachedReport(context, action, actionId, bodyMd5, type);
                    }
                }
                if (filePath != null) {
                    break;
                }
            }
        }
        if (filePath != null && keyName != null) {
            pair = Pair.create("path_" + keyName, filePath);
        }

        return pair;
    }

    /**
     * Builds the final report payload by enumerating temporary files, consulting
     * registered callbacks and writing related metadata into a zip.
     *
     * @param context   application context
     * @param doHistory whether to include the files stored in the report directory
     * @return byte payload for upload and persisted crash log
     */
    public ReportPayload buildReport(Context context, boolean doHistory) throws IOException {
        ZipEntry zipEntry;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream outputStream = new ZipOutputStream(bos);
        // A directory entry opens the archive; when a cause exists its comment carries
        // "trace_hash:" followed by the stack hash.
        zipEntry = new ZipEntry("crash/");
        String actionId = ReportHelper.summarizeStack(cause);
        if (actionId != null) {
            zipEntry.setComment("trace_hash:" + actionId);
            // Kept for deliverReports, which caches the stored report under this hash.
            extras.put("trace", actionId);
        }
        outputStream.putNextEntry(zipEntry);

        boolean hasTrace = false;
        boolean hasDump = false;

        if (doHistory) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    String fileName = null;

                    // Empty files are neither packed nor counted as dumps or traces.
                    if (f.length() > 0) {
                        fileName = f.getName();
                        if (DumpFiles.isDumpFile(fileName)) {
                            hasDump = true;
                        }
                        if (TraceFiles.isTraceFile(fileName)) {
                            hasTrace = true;
                        }

                        // When an earlier report matches, only its name is recorded as a path_
                        // text field and the file is left out of the zip.
                        Pair<String, String> pair = resolveFile(context, fileName, f, actionId);
                        if (pair != null) {
                            customData.putField(pair.first, pair.second);
                        } else {
                            zipEntry = new ZipEntry(toEntryPath(fileName));
                            outputStream.putNextEntry(zipEntry);
                            AppUtils2.copyStream(new FileInputStream(f), outputStream);
                            outputStream.closeEntry();
                        }

                    }
                }
            }
        }

        // The has_traces, has_dump and is_native flags are written only when a STACK_TRACE field
        // was set; otherwise the log carries none of them.
        String message = customData.getField("STACK_TRACE");
        if (message != null) {
            customData.putField("has_traces", hasTrace ? "1" : "0");
            customData.putField("has_dump", hasDump ? "1" : "0");
            // Stack text containing this marker is flagged as native, any other as not native.
            if (message.contains("*** *** *** *** *** ***")) {
                customData.putField("is_native", "1");
            } else {
                customData.putField("is_native", "0");
            }
        }

        // This snapshot already holds crash.log; the loop skips it because the path_ fields added
        // below would leave it out of date.
        Map<String, byte[]> bytesMap = customData.snapshot();
        for (String entryName : bytesMap.keySet()) {
            byte[] data = bytesMap.get(entryName);
            // Null and empty binary fields are dropped and never hashed.
            if (data != null && data.length != 0 && !entryName.equals("crash.log")) {
                Pair<String, String> pair = resolveTrace(context, entryName, data, actionId);
                if (pair != null) {
                    customData.putField(pair.first, pair.second);
                } else {
                    zipEntry = new ZipEntry(toEntryPath(entryName));
                    outputStream.putNextEntry(zipEntry);
                    outputStream.write(data);
                    outputStream.closeEntry();
                }
            }
        }
        // crash.log is built again, after the path_ fields of the entries left out above
        byte[] logData = customData.snapshot().get("crash.log");
        outputStream.putNextEntry(new ZipEntry(toEntryPath("crash.log")));
        // logData cannot be null here, since snapshot always adds crash.log.
        outputStream.write(logData);
        outputStream.closeEntry();

        outputStream.flush();
        outputStream.close();

        // The stream was closed first so the zip's central directory is written before the bytes
        // are taken.
        byte[] zipData = bos.toByteArray();
        return new ReportPayload(zipData, logData);
    }

    /**
     * Same as {@link #buildReport(Context, boolean)} without the files of the report directory.
     *
     * @param context application context
     * @return byte payload for upload and persisted crash log
     */
    public ReportPayload buildReport(Context context) throws IOException {
        return buildReport(context, false);
    }

    /**
     * Storage backed by {@link CrashReportBuilder#dir} that satisfies the
     * {@link FileStorage} contract.
     */
    private class FileStore implements FileStorage {
        @Override
        public void saveFile(@NonNull String name, @NonNull File file) throws IOException {
            // A file saved here is packed only by a build with doHistory, as crash/ plus this
            // name, unless a handler matches and finds an earlier report.
            AppUtils2.copyFile(file, new File(dir, name));
        }

        @Override
        public File getFile(@NonNull String name) {
            // Returns the path whether or not a file exists there.
            return new File(dir, name);
        }
    }

    /**
     * Accumulates textual and binary report content and flushes it into a zip
     * archive during {@link CrashReportBuilder#buildReport(Context, boolean)}.
     */
    @VisibleForTesting
    class ReportData implements CustomData {
        /**
         * Insertion order is kept, so crash.log lists fields in the order first set; putting an
         * existing key updates its value without moving it.
         */
        private Map<String, String> textFields = new LinkedHashMap<String, String>();
        private Map<String, byte[]> binaryFields = new HashMap<String, byte[]>();

        @Override
        public void putField(String key, String value) {
            // Commas and '=' are rewritten because buildLogText uses them as separators; a null
            // key is dropped.
            if (key != null) {
                if (key.contains(",")) {
                    key = key.replace(',', ';');
                }
                if (key.contains("=")) {
                    key = key.replace('=', '-');
                }
                if (value != null && value.contains(",")) {
                    value = value.replace(',', ';');
                }

                // Only these two keys may exceed 500 characters; a 600-character value under "pkg"
                // keeps its first 500.
                if (!"ActivityTrace".equals(key) && !"STACK_TRACE".equals(key)
                        && value != null && value.length() > 500) {
                    value = value.substring(0, 500);
                }
                // Null values are stored as the text "null", so getField returns non-null for any
                // key that was put.
                if (value == null) {
                    value = "null";
                }

                textFields.put(key, value);
            }
        }

        public String getField(String key) {
            return textFields.get(key);
        }

        public void putBytes(String key, byte[] data) {
            if (data != null) {
                // Data over 102400 bytes is replaced by a short error text rather than truncated.
                if (data.length > 102400) {
                    data = "Error: too large".getBytes(Charset.forName("UTF-8"));
                }
                binaryFields.put(key, data);
            }
        }

        @Override
        public void putString(String key, String value) {
            // A null value throws here, unlike putField.
            putBytes(key, value.getBytes(Charset.forName("UTF-8")));
        }

        @Override
        public void putStream(String key, @NonNull InputStream is) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            AppUtils2.copyStream(is, bos);
            putBytes(key, bos.toByteArray());
        }

        @Override
        public void putFile(String key, File f) throws FileNotFoundException {
            putStream(key, new FileInputStream(f));
        }

        @Override
        public byte[] getBytes(String key) {
            return binaryFields.get(key);
        }

        /**
         * Copies the binary fields and adds the formatted crash.log, which is also
         * stored back into the binary fields.
         */
        private Map<String, byte[]> snapshot() {
            synchronized (this) {
                Map<String, byte[]> map = new HashMap<String, byte[]>(binaryFields);
                byte[] crashLog = buildLogText();
                // crash.log goes into the copy and back into the binary fields, so
                // getBytes("crash.log") returns the latest formatted log.
                map.put("crash.log", crashLog);
                putBytes("crash.log", crashLog);
                return map;
            }
        }

        /**
         * Formats all textual fields into a JSON-like log blob.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
        byte[] buildLogText() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");

            // STACK_TRACE, pkg and source come first in that order, then the other fields in
            // insertion order, then channel last.
            String value = textFields.get("STACK_TRACE");
            if (value != null)
                sb.append("STACK_TRACE=" + value + ",");

            value = textFields.get("pkg");
            if (value != null)
                sb.append("pkg=" + value + ",");

            value = textFields.get("source");
            // The newline after source starts the remaining fields on a new line.
            if (value != null)
                sb.append("source=" + value + ",\n");

            String key;
            for (Map.Entry<String, String> entry : textFields.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();
                if (key.equals("STACK_TRACE") || key.equals("pkg") || key.equals("source") || key.equals("channel")) {
                    continue;
                }

                sb.append(key).append('=').append(value);

                // A value ending in a newline loses that one newline so the separator follows the
                // value directly.
                if (sb.charAt(sb.length() - 1) == '\n')
                    sb.deleteCharAt(sb.length() - 1);
                // Long values are followed by a line break; "a=1" gets "," but a 15-character
                // value gets ",\n".
                if (value != null && value.length() >= 15)
                    sb.append(",\n");
                else
                    sb.append(",");
            }

            value = textFields.get("channel");
            if (value != null)
                sb.append("channel").append("=").append(value).append("\n");

            // Trims trailing separators but never the opening brace; fields STACK_TRACE=X and a=1
            // give "{STACK_TRACE=X,a=1}", and no fields give "{}".
            while (sb.length() - 1 > 0 && (sb.charAt(sb.length() - 1) == ',' || sb.charAt(sb.length() - 1) == '\n')) {
                sb.deleteCharAt(sb.length() - 1);
            }

            sb.append('}');

            @SuppressWarnings("CharsetObjectCanBeUsed")
            byte[] data = sb.toString().getBytes(Charset.forName("UTF-8"));

            return data;
        }

    }


    /**
     * Provides hashing and caching logic for recently generated reports. Results are
     * used to refer to an earlier report instead of packing the same content again.
     */
    @VisibleForTesting
    static class ReportHelper {
        /**
         * Thirty days in milliseconds; cached reports older than this are ignored and removed on
         * lookup.
         */
        private static long MAX_AGE_MS = 30 * 24 * 3600 * 1000L;

        @VisibleForTesting
        @Nullable
        static String summarizeStack(@Nullable Throwable ex) {
            String stackDigest = null;
            if (ex != null) {
                StackTraceElement[] stackTrace = ex.getStackTrace();
                // Frames 0, 2 and 3 are hashed and frame 1 is skipped; a one- or two-frame stack
                // hashes frame 0 alone, a three-frame stack frames 0 and 2.
                if (stackTrace.length != 0) {
                    StringBuilder sb = new StringBuilder(formatFrame(stackTrace[0]));
                    if (stackTrace.length >= 3) {
                        sb.append(formatFrame(stackTrace[2]));
                    }
                    if (stackTrace.length >= 4) {
                        sb.append(formatFrame(stackTrace[3]));
                    }
                    stackDigest = AppUtils2.md5(sb.toString());
                }
            }
            return stackDigest;
        }

        private static String formatFrame(StackTraceElement e) {
            // Line numbers are left out, as in "a.B.run(B.java)", so the hash stays the same when
            // only line numbers shift.
            return e.getClassName() + "."
                    + e.getMethodName()
                    + (e.isNativeMethod()
                    ? "(Native Method)"
                    : (e.getFileName() != null ? "(" + e.getFileName() + ")" : "(Unknown Source)"));
        }

        @VisibleForTesting
        static String hashBytes(byte[] data) {
            return AppUtils2.md5Hex(data);
        }

        @VisibleForTesting
        static String hashFile(File file) {
            return AppUtils2.fileMd5(file);
        }

        /**
         * Locates a previously cached report for the supplied hash pair so duplicates
         * can be skipped.
         */
        @SuppressLint("ApplySharedPref")
        private static String findCachedReport(@NonNull Context context, @NonNull String action, @Nullable String aKey,
                                               @Nullable String bKey, @Nullable DedupMode type) {
            String path = null;
            if (type != null) {
                // Each handler has its own preferences file, "crash_" plus its name.
                SharedPreferences sp = context.getSharedPreferences(prefsName(action), Context.MODE_PRIVATE);
                long expiry = System.currentTimeMillis() - MAX_AGE_MS;

                String key1 = null, key2 = null;
                // REPORT matches on the content hash, STACK on the stack hash, ANY on either with
                // the stack hash tried first, BOTH on the two joined; for the first three a null
                // hash leaves its key null and it is skipped.
                switch (type) {
                    case REPORT:
                        key1 = bKey;
                        key2 = null;
                        break;
                    case STACK:
                        key1 = aKey;
                        key2 = null;
                        break;
                    case ANY:
                        key1 = aKey;
                        key2 = bKey;
                        break;
                    case BOTH:
                        key1 = aKey + bKey;
                        key2 = null;
                        break;
                }

                for (String key : new String[]{key1, key2}) {
                    if (key != null) {
                        String saved = sp.getString(key, null);
                        if (saved != null) {
                            // Age comes from the timestamp inside the stored report name; a stale
                            // or unparsable name (timestamp 0) is removed with a synchronous
                            // commit and the next key is tried.
                            if (parseTimestamp(saved) > expiry) {
                                path = saved;
                                break;
                            } else {
                                sp.edit().remove(key).commit();
                            }
                        }
                    }
                }
            }
            return path;
        }

        private static String prefsName(@NonNull String action) {
            return "crash_" + action;
        }

        private static long parseTimestamp(String fileName) {
            long timestamp = 0;
            // Names shorter than 15 characters yield 0; otherwise the digits after the last '_'
            // are read as seconds, so "r_123456789.zip" gives 123456789000.
            if (fileName != null && fileName.length() >= 15) {
                try {
                    int begin = fileName.lastIndexOf('_') + 1;
                    String s1;
                    if (fileName.endsWith(".zip")) {
                        s1 = fileName.substring(begin, fileName.length() - 4);
                    } else {
                        s1 = fileName.substring(begin);
                    }
                    timestamp = Long.parseLong(s1) * 1000;
                } catch (NumberFormatException | IndexOutOfBoundsException ignore) {
                }
            }
            return timestamp;
        }

        /**
         * Stores the latest report metadata per action so future duplicates can be detected.
         */
        @SuppressLint("ApplySharedPref")
        @VisibleForTesting
        static void cacheReport(@NonNull Context context, @NonNull String action, @Nullable String aKey,
                                @Nullable String bKey, @Nullable DedupMode type, @NonNull String dir){
            String key1 = null, key2 = null;
            if (type != null) {

                // Mirrors the key choice in findCachedReport, except that empty hashes store
                // nothing and ANY writes under both keys so either hash finds this report later.
                switch (type) {
                    case REPORT:
                        if (!TextUtils.isEmpty(bKey)) {
                            key1 = bKey;
                        }
                        break;
                    case STACK:
                        if (!TextUtils.isEmpty(aKey)) {
                            key1 = aKey;
                        }
                        break;
                    case ANY:
                        if (!TextUtils.isEmpty(bKey)) {
                            key1 = bKey;
                        }
                        if (!TextUtils.isEmpty(aKey)) {
                            key2 = aKey;
                        }
                        break;
                    case BOTH:
                        if (!TextUtils.isEmpty(bKey) && !TextUtils.isEmpty(aKey)) {
                            key1 = aKey + bKey;
                        }
                        break;
                    default:
                        break;
                }

                SharedPreferences sp = context.getSharedPreferences(prefsName(action), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                // Start over when the app version code or the stored "h_r_v_c" format version changes
                int appVersionCode = AppUtils2.getAppVersionCode(context);
                // SharedPreferences applies clear() before the puts of the same edit, so the new
                // version code survives the wipe.
                if (sp.getInt("a_v_c", -1) != appVersionCode) {
                    editor.clear();
                    editor.putInt("a_v_c", appVersionCode);
                }
                if (sp.getInt("h_r_v_c", 1) != 1) {
                    editor.clear();
                    editor.putInt("h_r_v_c", 1);
                }

                if (key1 != null) {
                    // The value is what parseTimestamp later reads the age from, so the report
                    // name needs to end in an underscore and seconds, optionally followed by .zip,
                    // or lookups treat it as expired.
                    editor.putString(key1, dir);
                }
                if (key2 != null) {
                    editor.putString(key2, dir);
                }
                editor.commit();
            }

        }

    }
}
