/*
 * Keeps app settings such as the channel, client ID, token and referrer history as text key/value
 * pairs in a private file, with a second file that holds one generated ID. All public static
 * accessors go through one eagerly built instance, whose info store is a KeyValueFile: an
 * in-memory map loaded on a background thread, read only after loading finishes, written back
 * after a short delay and reloaded when the file changes on disk. Several getters fall back to the
 * SharedPreferences files "rg", "interlaken" or "neptuneplus_pref" when this cache has no value.
 * The ID file is read or created through IdStore under a file lock.
 */
package org.app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.dorravio.api.CloudFacade;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * 基于文件的键值缓存，保存渠道、客户端ID与referrer信息
 */
public class ReferrerCache {
    /**
     * Built during class initialization, so the first use of any static member starts the
     * background setup in the constructor.
     */
    private static volatile ReferrerCache instance = new ReferrerCache();

    /**
     * The background thread creates both stores ahead of the first caller, so the info file's
     * first load is already under way.
     */
    private ReferrerCache() {
        new Thread() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(-2);
                ReferrerCache.this.getInfoStore();
                ReferrerCache.this.getIdStore();
                new StartupTask().execute();
            }
        }.start();
    }

    /**
     * Empty body; calling it still forces class initialization, which creates the instance.
     */
    static void init() {

    }

    public static String getString(String key, String d) {
        return instance.getInfoStore().getString(key, d);
    }

    public static boolean contains(String key) {
        return instance.getInfoStore().contains(key);
    }

    /**
     * The parsed long is cast, so only its low 32 bits are kept.
     */
    public static int getInt(String key, long d) {
        return (int) getLong(key, d);
    }

    /**
     * Missing keys come back as "", which fails to parse, so both a missing key and a non-numeric
     * value return d.
     */
    public static long getLong(String key, long d) {
        String v = instance.getInfoStore().getString(key, "");
        long lv = d;
        try {
            lv = Long.parseLong(v);
        } catch (Exception e) {
        }
        return lv;
    }

    /**
     * Numbers are stored as decimal text; getLong parses them back.
     */
    public static void putLong(String key, long value) {
        putString(key, "" + value);
    }

    public static void putString(String key, String value) {
        instance.getInfoStore().putString(key, value);
    }

    /**
     * Both callers in this class pass "", so IdStore generates a random ID when its file is empty.
     */
    static String getOrCreateId(String v) {
        return instance.getIdStore().getOrCreateId(v);

    }


    /**
     * Read through ChannelReader with the app context, not from the "tg" entry written by
     * saveReferrerList.
     */
    public static List<String> getReferrerList() {
        return ChannelReader.getTags(CloudFacade.getContext());

    }

    /**
     * Joins the list with commas, e.g. [a, b] becomes "a,b". It writes only once: when "tg"
     * already exists, a later list is ignored.
     */
    static void saveReferrerList(List<String> referrerList) {
        if (referrerList != null && !referrerList.isEmpty() && !contains("tg")) {
            StringBuilder stringBuilder = new StringBuilder();
            boolean first = true;

            for (String s : referrerList) {
                if (first) {
                    first = false;
                } else {
                    stringBuilder.append(",");
                }

                stringBuilder.append(s);
            }

            putString("tg", stringBuilder.toString());
        }
    }

    public final static void setToken(String v) {
        if (!TextUtils.isEmpty(v)) {
            putString("tk", v);
        }
    }

    /**
     * A token stored here takes precedence; otherwise the value from the "rg" preferences file is
     * returned, or "" if neither has one.
     */
    public final static String getToken() {
        String v = getString("tk", "");
        if (TextUtils.isEmpty(v)) {
            SharedPreferences sp = CloudFacade.getContext().getSharedPreferences("rg", 0);
            v = sp.getString("tk", "");

        }
        return v;
    }

    /**
     * Lookup order is this cache, then the "rg" preferences file, then the ID from IdStore, so the
     * result is never empty as long as IdStore can produce an ID.
     */
    public static String getClientId() {
        String ci = getString("cl", "");
        if (TextUtils.isEmpty(ci)) {
            SharedPreferences sp = CloudFacade.getContext().getSharedPreferences("rg", 0);
            ci = sp.getString("cl", "");
            if (TextUtils.isEmpty(ci)) {
                ci = ReferrerCache.getOrCreateId("");
            }
        }
        return ci;
    }

    public static void setClientId(String v) {
        if (!TextUtils.isEmpty(v)) {
            putString("cl", v);
        }
    }

    public static void setRealClientId(String v) {
        if (!TextUtils.isEmpty(v)) {
            putString("r_cl_i", v);
        }
    }

    /**
     * Same order as getClientId but through the "interlaken" preferences file; the final fallback
     * is the same IdStore ID that getClientId uses.
     */
    public static String getRealClientId() {
        String ci = getString("r_cl_i", "");
        if (TextUtils.isEmpty(ci)) {
            SharedPreferences sp = CloudFacade.getContext().getSharedPreferences("interlaken", 0);
            ci = sp.getString("r_cl_i", "");
            if (TextUtils.isEmpty(ci)) {
                String cid = getOrCreateId("");
                ci = cid;
            }
        }
        return ci;
    }

    /**
     * 获取客户端渠道ID
     */
    public static String getChannel() {
        // Tries "ch" here, then "ch" in "rg", then "m_s_p" in "interlaken", and finally the name
        // ChannelReader reads for this context.
        String channelString = getString("ch", "");
        if (TextUtils.isEmpty(channelString)) {
            Context context = CloudFacade.getContext();
            SharedPreferences sp = context.getSharedPreferences("rg", 0);
            channelString = sp.getString("ch", "");
            if (TextUtils.isEmpty(channelString)) {
                if (channelString == null || "".equals(channelString)) {
                    sp = context.getSharedPreferences("interlaken", 0);
                    channelString = sp.getString("m_s_p", "");
                }
            }
            if (TextUtils.isEmpty(channelString)) {
                channelString = ChannelReader.getChannelName(CloudFacade.getContext());
            }
        }
        return channelString;
    }

    /**
     * 设置客户端渠道ID
     */
    public synchronized static void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            putString("ch", channel);
        }
    }


    /**
     * Unlike getClientId, this does not consult IdStore, so it can return false while getClientId
     * still returns a generated ID.
     */
    public static boolean hasClientId() {
        String cl = getString("cl", "");
        if (TextUtils.isEmpty(cl)) {
            SharedPreferences sp = CloudFacade.getContext().getSharedPreferences("rg", 0);
            cl = sp.getString("cl", "");
        }
        return !TextUtils.isEmpty(cl);
    }

    /**
     * Checks this cache and the "interlaken" preferences file, but not IdStore.
     */
    public static boolean isRealClientIdMissing() {
        String rcl = getString("r_cl_i", "");
        if (TextUtils.isEmpty(rcl)) {
            SharedPreferences sp = CloudFacade.getContext().getSharedPreferences("interlaken", 0);
            rcl = sp.getString("r_cl_i", "");
        }
        return TextUtils.isEmpty(rcl);
    }

    /**
     * Keeps at most five comma-separated referrers. An empty referrer or one already in the list
     * returns false and stores nothing.
     */
    public static boolean addReferrer(String referrer) {
        boolean canAddReferrer = false;
        if (!TextUtils.isEmpty(referrer)) {
            String referrers = ReferrerCache.getString("sp_key_referrer_list", null);
            String newReferrers = referrer;
            if (!TextUtils.isEmpty(referrers)) {
                String[] referrerArray = referrers.split(",");
                for (String r : referrerArray) {
                    if (TextUtils.equals(referrer, r)) {
                        return false;
                    }
                }
                // At five or more, slot 0 keeps the oldest entry, slot 4 takes the new one, and
                // slots 1 to 3 take the three most recent entries.
                if (referrerArray.length >= 5) {
                    String[] newReferrerArray = new String[5];
                    newReferrerArray[0] = referrerArray[0];
                    newReferrerArray[4] = referrer;
                    // start is length minus 3. For a, b, c, d, e it is 2, so c, d, e are copied
                    // and the result is a, c, d, e, new; b is dropped.
                    int start = referrerArray.length - 5 + 1 + 1;
                    System.arraycopy(referrerArray, start, newReferrerArray, 1, newReferrerArray.length - 2);
                    StringBuilder stringBuilder = new StringBuilder();
                    String[] items = newReferrerArray;
                    int count = newReferrerArray.length;

                    for (int index = 0; index < count; ++index) {
                        String r = items[index];
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }

                        stringBuilder.append(r);
                    }

                    newReferrers = stringBuilder.toString();
                } else {
                    newReferrers = referrers + "," + referrer;
                }
            }

            ReferrerCache.putString("sp_key_referrer_list", newReferrers);
            canAddReferrer = true;
        }

        return canAddReferrer;
    }

    /**
     * Returns null rather than an empty array when nothing is stored.
     */
    public static String[] getReferrerArray() {
        String referrerList = ReferrerCache.getString("sp_key_referrer_list", null);
        return !TextUtils.isEmpty(referrerList) ? referrerList.split(",") : null;
    }

    /**
     * Checks this cache first, then the "neptuneplus_pref" preferences file.
     */
    public static boolean hasReferrerApiData() {
        boolean v = ReferrerCache.contains("sp_key_referrer_api_data");

        if (!v) {
            SharedPreferences sp = CloudFacade.getContext().getSharedPreferences("neptuneplus_pref", 0);
            v = sp.contains("sp_key_referrer_api_data");
        }

        return v;
    }

    /**
     * Three separate puts; each one reschedules the single delayed write, so together they
     * normally reach the file in one write.
     */
    public static void saveReferrerApiData(String referrer, long clickTime, long beginTime) {
        ReferrerCache.putString("sp_key_referrer_api_data", referrer);
        ReferrerCache.putLong("sp_key_referrer_api_click_time", clickTime);
        ReferrerCache.putLong("sp_key_referrer_api_begin_time", beginTime);
    }

    public static ReferrerInfo getReferrerApiData() {
        return readReferrerApiData(true);
    }

    /**
     * Missing values become "" and 0, so a result is always returned even when nothing was saved.
     */
    public static ReferrerInfo readReferrerApiData(boolean first) {
        String referrer = ReferrerCache.getString("sp_key_referrer_api_data", "");
        long clickTime = ReferrerCache.getLong("sp_key_referrer_api_click_time", 0L);
        long beginTime = ReferrerCache.getLong("sp_key_referrer_api_begin_time", 0L);
        return new ReferrerInfo(referrer, clickTime, beginTime);
    }

    /**
     * Zero means unset here; only then is the "neptuneplus_pref" value read, with 0 again as its
     * default.
     */
    public static long getLastUpdateInsVc() {
        long last = getLong("sp_last_last_update_ins_vc", 0l);
        if (last == 0) {
            SharedPreferences sp = CloudFacade.getContext().getSharedPreferences("neptuneplus_pref", 0);

            last = sp.getLong("sp_last_last_update_ins_vc", 0l);
        }
        return last;
    }

    /**
     * Immutable holder for the three saved referrer values.
     */
    public static class ReferrerInfo {
        public final String referrer;
        public final long clickTime;
        public final long beginTime;

        public ReferrerInfo(String referrer, long clickTime, long beginTime) {
            this.referrer = referrer;
            this.clickTime = clickTime;
            this.beginTime = beginTime;
        }
    }


    /**
     * A stored 0 falls back to CloudFacade's cloud update time, but only when a client ID is known
     * through hasClientId.
     */
    public static long getActiveSerTime() {
        long time = getLong("nrf_act_ser_time", 0l);
        if (time == 0 && hasClientId()) {
            time = CloudFacade.getCloudUpdateTime();
        }
        return time;
    }

    /**
     * Zero and negative times are ignored, so a stored time is never reset to 0 through this
     * method.
     */
    public static void setActiveSerTime(long time) {
        if (time > 0) {
            putLong("nrf_act_ser_time", time);
        }
    }

    public static long getFirstUseTime() {
        return getLong("key_first_use_a_l_time", 0);
    }

    /**
     * All three are created lazily with double-checked locking on this instance; volatile makes
     * the fully built object visible to other threads.
     */
    private volatile File cacheDir;
    private volatile KeyValueFile store;
    private volatile IdStore idStore;

    /**
     * The folder name is the decimal CRC32 of the package name plus "rsp", so it stays stable
     * across runs of the same package.
     */
    private final File getCacheDir() {
        if (cacheDir == null) {
            synchronized (this) {
                if (cacheDir == null) {
                    String name = CloudFacade.getContext().getPackageName() + "rsp";
                    Checksum checksum = new CRC32();
                    byte bytes[] = name.getBytes();
                    checksum.update(bytes, 0, bytes.length);
                    long checknum = checksum.getValue();
                    File dir = CloudFacade.getDataDir(false);
                    File cd = new File(dir, checknum + "");
                    if (!cd.exists()) {
                        cd.mkdirs();
                    }
                    // If that path exists as a file or could not be created, it is deleted and a
                    // folder named "rsp" is used instead.
                    if (!cd.isDirectory()) {
                        cd.delete();
                        cd = new File(dir, "rsp");
                        cd.mkdirs();
                    }
                    cacheDir = cd;
                }
            }
        }
        return cacheDir;
    }


    /**
     * The file name is the decimal CRC32 of the package name plus "rinfo", inside the cache
     * folder.
     */
    private final KeyValueFile getInfoStore() {
        if (store == null) {
            synchronized (this) {
                if (store == null) {
                    File dir = getCacheDir();
                    if (!dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    String fn = CloudFacade.getContext().getPackageName() + "rinfo";
                    Checksum checksum = new CRC32();
                    byte bytes[] = fn.getBytes();
                    checksum.update(bytes, 0, bytes.length);
                    long checknum = checksum.getValue();


                    File f = new File(dir, checknum + "");
                    // Creates an empty file when none exists; a failure here is ignored.
                    if (!f.exists()) {
                        try {
                            f.createNewFile();
                        } catch (IOException e) {
                        }
                    }
                    store = new KeyValueFile(f);
                }
            }
        }
        return store;
    }

    /**
     * The ID file is not created here; IdStore writes it the first time it needs an ID.
     */
    private final IdStore getIdStore() {
        if (idStore == null) {
            synchronized (this) {
                if (idStore == null) {
                    File dir = getCacheDir();
                    if (!dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    String fn = CloudFacade.getContext().getPackageName() + "rcid";
                    Checksum checksum = new CRC32();
                    byte bytes[] = fn.getBytes();
                    checksum.update(bytes, 0, bytes.length);
                    long checknum = checksum.getValue();

                    File f = new File(dir, checknum + "");
                    idStore = new IdStore(f);
                }
            }
        }
        return idStore;
    }


    /**
     * Holds one ID in the first line of its file. cachedValue stays empty until an ID has been
     * read or written, and is not changed after that.
     */
    private static class IdStore {
        private final File file;
        private String cachedValue = "";

        public IdStore(File f) {
            file = f;
        }

        /**
         * The first read is unsynchronized; only when the file is still empty does this enter the
         * monitor and check again before writing.
         */
        public String getOrCreateId(String clientId) {
            if (TextUtils.isEmpty(cachedValue)) {
                cachedValue = readFirstLine();
                if (TextUtils.isEmpty(cachedValue)) {
                    synchronized (this) {
                        if (TextUtils.isEmpty(cachedValue)) {
                            if (TextUtils.isEmpty(clientId)) {
                                clientId = generateId();
                            }
                            RandomAccessFile lf = null;
                            FileLock fl = null;
                            try {
                                // The exclusive lock on a sibling ".l" file makes the
                                // read-then-write step atomic for every process that uses the same
                                // path, so whoever writes first wins and the others adopt that ID.
                                lf = new RandomAccessFile(new File(file.getAbsolutePath() + "0.l"), "rws");
                                fl = lf.getChannel().lock();
                                String v = readFirstLine();
                                if (TextUtils.isEmpty(v)) {
                                    writeFile(clientId);
                                    v = clientId;
                                }
                                clientId = v;

                            } catch (Exception e) {
                                String v = readFirstLine();
                                if (TextUtils.isEmpty(v)) {
                                    writeFile(clientId);
                                    v = clientId;
                                }
                                clientId = v;
                            } finally {
                                if (fl != null) {
                                    try {
                                        fl.release();
                                    } catch (Exception e) {

                                    }
                                }
                                if (lf != null) {
                                    try {
                                        lf.close();
                                    } catch (Exception e) {

                                    }
                                }
                            }
                            cachedValue = clientId;
                        }
                    }
                }
            }
            return cachedValue;
        }

        /**
         * Returns null for an empty file (readLine at end of stream) and "" when the file cannot
         * be opened; callers treat both as no ID.
         */
        private String readFirstLine() {
            BufferedReader br = null;
            String v = null;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                v = br.readLine();
            } catch (Exception e) {
                v = "";
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {

                    }
                }
            }
            return v;
        }

        /**
         * Replaces the whole file with the value and no line break; errors leave the file as it
         * was or partly written, and the caller still keeps the value in memory.
         */
        private void writeFile(String v) {
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(v.getBytes());
                bos.flush();

            } catch (Exception e) {
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        /**
         * Builds a 32-character ID from random, first-use, time and package parts, trimmed or
         * padded to exactly 32.
         */
        private String generateId() {
            StringBuilder sb = new StringBuilder(128);

            SecureRandom r = new SecureRandom();
            byte[] bs = new byte[6];
            r.nextBytes(bs);
            long v = 0L;
            for (int i = 0; i < bs.length; i++) {
                v = (v << 8) | (bs[i] & 0xff);
            }
            // A 48-bit random value in base 36 has at most 10 digits; the zeros pad shorter
            // results on the right so this part is always 10 characters.
            String rs = Long.toString(v, 36) + "0000000000";
            sb.append(rs.substring(0, 10));
            sb.append("11");
            // Left-pads with zeros and keeps the last three characters, e.g. "a" becomes "00a" and
            // "1abcd" becomes "bcd".
            String fu = Long.toString(CloudFacade.getFirstUseTime(), 36);
            fu = "000" + fu;
            int el = fu.length();
            fu = fu.substring(el - 3, el);
            sb.append(fu);

            long time = System.currentTimeMillis();
            sb.append(Long.toString(time, 36));

            String pkg = CloudFacade.getContext().getPackageName();
            if (TextUtils.isEmpty(pkg)) {
                pkg = "N/A";
            }
            Checksum checksum = new CRC32();
            byte bytes[] = pkg.getBytes();
            checksum.update(bytes, 0, bytes.length);
            sb.append(Long.toString(checksum.getValue(), 36));

            // If the time part were 8 characters and the checksum 7, len would be 30 and the last
            // 2 decimal digits of the current time would be appended; anything over 32 is cut.
            int len = sb.length();
            if (len < 32) {
                String t = "0000000000000000" + time;
                int tl = t.length();
                String append = t.substring(len + (tl - 32), tl);
                sb.append(append);
            } else if (len > 32) {
                sb.delete(32, len);
            }

            return sb.toString();
        }

    }

    /**
     * An in-memory map mirrors the file, and a FileObserver on the file reloads it after outside
     * changes. Loads and writes run on new threads, started from messages on the handler.
     */
    private static class KeyValueFile extends FileObserver {
        private final File file;
        private Map<String, String> map;

        /**
         * Each line is stored as key, then these two characters, then value; loading splits each
         * line at their first occurrence.
         */
        private final String separator = "\":";
        private final Object lock = new Object();
        private boolean loaded = false;

        /**
         * For each key changed since the last write, the values it replaced; "$#null#$" marks that
         * the key had no value before.
         */
        private Map<String, Set<String>> pendingKeys;
        /**
         * Message 100 starts a write and 101 a reload; both are delayed and replaced on each new
         * request, so bursts collapse into one action.
         */
        private final Handler handler;

        public KeyValueFile(File f) {
            super(f.getAbsolutePath(), FileObserver.MODIFY | FileObserver.ATTRIB | FileObserver.MOVED_TO
                    | FileObserver.CREATE);
            file = f;
            map = new HashMap<String, String>(10);
            pendingKeys = new HashMap<String, Set<String>>(10);
            handler = new Handler(getLooper()) {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 100:
                            startWrite();
                            break;
                        case 101:
                            startLoad();
                            break;
                    }
                }
            };
            // Loading starts before watching, so readers block in awaitLoaded until the first load
            // completes.
            startLoad();
            startWatching();
        }

        /**
         * Uses the main looper; if getting it throws, a new HandlerThread supplies one.
         */
        private Looper getLooper() {
            try {
                Class.forName("android.os.Handler");
                Class.forName("android.os.Looper");
            } catch (Throwable e) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                }
            }
            Looper ret = null;
            try {
                ret = Looper.getMainLooper();
            } catch (Throwable e) {
                HandlerThread t = new HandlerThread("tempRf");
                t.start();
                ret = t.getLooper();
            }
            return ret;
        }

        @Override
        public void onEvent(int event, @Nullable String path) {
            // The mask strips flag bits so the event compares equal to the single constants below.
            event &= FileObserver.ALL_EVENTS;
            switch (event) {
                case FileObserver.MODIFY:
                case FileObserver.ATTRIB:
                case FileObserver.MOVED_TO:
                case FileObserver.CREATE:
                    // Waits 2000 to 3000 ms, e.g. 2537 ms when the clock is at 537 modulo 1001;
                    // each new event cancels the earlier reload.
                    long delay = System.currentTimeMillis() % 1001 + 2000;
                    handler.removeMessages(101);
                    handler.sendEmptyMessageDelayed(101, delay);
                    break;
            }

        }

        //BASE API =================================================
        public String getString(String key, String dval) {
            // Blocks until a load finishes, including every reload started by a file event.
            awaitLoaded();
            synchronized (lock) {
                String ret = map.get(key);
                if (ret == null) {
                    ret = dval;
                }
                return ret;
            }
        }

        public boolean contains(String key) {
            awaitLoaded();
            synchronized (lock) {
                return map.containsKey(key);
            }
        }

        /**
         * Does not wait for loading; loadFromFile later keeps this in-memory value over what it
         * reads from the file.
         */
        public void putString(String key, String value) {
            synchronized (lock) {
                Set<String> ps = pendingKeys.get(key);
                if (ps == null) {
                    ps = new HashSet<String>(4);
                    pendingKeys.put(key, ps);
                }
                // The replaced value is recorded so writeToFile can tell whether the key's value
                // actually changed.
                String target = map.remove(key);
                if (target == null) {
                    target = "$#null#$";
                }
                ps.add(target);
                map.put(key, value);
            }
            // Debounced: every put pushes the single write to 1500 ms after the latest put.
            handler.removeMessages(100);
            long delay = 1500;
            handler.sendEmptyMessageDelayed(100, delay);
        }

        //-----------------------------
        private final void startLoad() {
            // Marks the map as stale before the thread starts, so reads issued from now on wait
            // for the fresh data.
            synchronized (lock) {
                loaded = false;
            }
            new Thread("rrf-0l") {
                public void run() {
                    loadFromFile();
                }
            }.start();

        }

        /**
         * Writes run on their own thread, so the handler's looper never blocks on file I/O.
         */
        private final void startWrite() {
            new Thread("rrf-0w") {
                public void run() {
                    writeToFile();
                }
            }.start();
        }

        /**
         * Interrupts are swallowed and the wait resumes, so this returns only once loaded is true.
         */
        private final void awaitLoaded() {
            synchronized (lock) {
                while (loaded != true) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {

                    }
                }
            }
        }

        /**
         * Reads into a separate map and swaps it in under the lock, so readers never see a
         * half-read file.
         */
        private final void loadFromFile() {
            BufferedReader br = null;
            Map<String, String> newMap = new HashMap<String, String>(10);
            final int sl = separator.length();
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String line;
                while ((line = br.readLine()) != null) {
                    int spinx = line.indexOf(separator);
                    // Lines without the separator are skipped.
                    if (spinx >= 0) {
                        String key = line.substring(0, spinx);
                        String value = line.substring(spinx + sl, line.length());
                        newMap.put(key, value);
                    }
                }
            } catch (Exception e) {
                // A read failure is treated like an empty file.
                newMap.clear();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {

                    }
                }
            }
            // An empty or unreadable file leaves the current map untouched rather than wiping it.
            if (newMap.size() > 0) {
                synchronized (lock) {
                    // Keys put since the last write keep their in-memory values, so a reload
                    // cannot undo a put that is not yet on disk.
                    for (String k : pendingKeys.keySet()) {
                        if (map.containsKey(k)) {
                            newMap.put(k, map.get(k));
                        }
                    }
                    map.clear();
                    map = newMap;
                }

            }
            // Runs even when nothing was loaded, so waiting readers are always released.
            synchronized (lock) {
                loaded = true;
                lock.notifyAll();
            }
        }

        /**
         * Snapshots the map and pending changes under the lock, then builds the full file text
         * outside it.
         */
        private final void writeToFile() {
            Map<String, String> _map = null;
            Map<String, Set<String>> _set = null;
            synchronized (lock) {
                _map = new HashMap<String, String>(map);
                _set = new HashMap<String, Set<String>>(pendingKeys);
                pendingKeys.clear();
            }
            //生成新文件
            StringBuilder sb = new StringBuilder(1024 * 2);
            Iterator<Entry<String, String>> iter = _map.entrySet().iterator();
            // Stays false when every changed key ends at a value it already had, e.g. putting "a"
            // over "a"; then nothing is written.
            boolean fullChange = false;
            while (iter.hasNext()) {
                Entry<String, String> e = iter.next();
                String key = e.getKey();
                String value = e.getValue();
                Set<String> ps = _set.get(key);
                // Removing the current value leaves only earlier values that differ from it, so a
                // non-empty set means a real change.
                if (ps != null && ps.size() > 0) {
                    ps.remove(value);
                    if (ps.size() > 0) {
                        fullChange = true;
                        ps.clear();
                    }
                }
                sb.append(key).append(separator).append(value).append('\n');
            }

            // Watching stops during the write so this class's own write does not schedule a
            // reload.
            if (fullChange) {
                stopWatching();
                // The text goes to a ".bak" file first and replaces the original only after a
                // successful write; on failure the ".bak" is deleted and the original file stays
                // as it was.
                File newf = new File(file.getAbsoluteFile() + ".bak");
                boolean ok = true;
                BufferedOutputStream bo = null;
                try {
                    bo = new BufferedOutputStream(new FileOutputStream(newf));
                    bo.write(sb.toString().getBytes());
                    bo.flush();
                } catch (Exception e) {
                    ok = false;
                } finally {
                    if (bo != null) {
                        try {
                            bo.close();
                        } catch (IOException e) {
                            ok = false;
                        }
                    }
                }
                _map.clear();
                if (ok) {
                    if (newf.exists()) {
                        file.delete();
                        newf.renameTo(file);
                    }
                } else {
                    newf.delete();
                }
                startWatching();
            }
        }

    }


}
