/*
 * Manages crash files on disk. It lists zipped reports in the hera directory and native .log files
 * in the ndk_crash directory, each sorted oldest first by the number after the last underscore in
 * the name, and trims both by age and by count. Entries in hera that are not plain .zip files are
 * removed. The iterator turns each native log into a report by passing its text, wrapped as a
 * synthetic Throwable, through the Java, system, device and thread collectors. CrashFiles reuses
 * parseTimestamp for the same naming scheme.
 */
package app.crash.core;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.crash.util.AppUtils2;
import org.zalronor.crash.collector.DeviceInfoCollector;
import org.zalronor.crash.collector.JavaStackCollector;
import org.zalronor.crash.collector.SystemInfoCollector;
import org.zalronor.crash.collector.ThreadInfoCollector;
import org.zalronor.crash.upload.CrashUploadInfo;

public class CrashFileCleaner {

    /**
     * Cap used by both trim methods, which leave at most maxFileCount - 1 files: with 12 files,
     * len = 12 + 1 - 10 = 3, so the 3 oldest are deleted and 9 remain.
     */
    private static int maxFileCount = 10;
    /**
     * Five days in milliseconds (5 * 24 * 60 * 60 * 1000 = 432,000,000); files stamped earlier
     * than now minus this are deleted by the trim methods.
     */
    private static long maxAgeMillis = 5 * 24L * 60 * 60 * 1000;
    /**
     * Orders files oldest first by the timestamp parsed from the name without its extension; names
     * that fail to parse give 0 and so sort first.
     */
    private static Comparator<File> fileTimeComparator = new Comparator<File>() {
        @Override
        public int compare(File lhs, File rhs) {
            return compareFiles(lhs, rhs);
        }

        public int compareFiles(File lhs, File rhs) {
            String pl = AppUtils2.stripExtension(lhs.getName());
            String pr = AppUtils2.stripExtension(rhs.getName());
            long t1 = parseTimestamp(pl);
            long t2 = parseTimestamp(pr);
            // A three-way comparison of the longs instead of a subtraction, which could overflow
            // when narrowed to int.
            return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
        }
    };

    /**
     * Deletes every entry in hera that is not a plain .zip file, then the whole crash directory.
     * Failures are ignored so the rest of the cleanup still runs.
     */
    public static void deleteStaleCrashFiles(Context context) {
        List<File> strays = listStrayFiles(context);
        for (File file : strays) {
            try {
                AppUtils2.deleteFile(file);
            } catch (IOException e) {
            }
        }
        // Passing false keeps getCrashDir from creating the directory only to delete it.
        File oldCrashDir = CrashFiles.getCrashDir(context, false);
        if (oldCrashDir.exists()) {
            try {
                AppUtils2.deleteFile(oldCrashDir);
            } catch (IOException | IllegalArgumentException e) {
            }
        }
    }

    /**
     * Parses the digits after the last '_' as a long, so "crash_12345" gives 12345; with no '_', p
     * is -1 and the whole string is parsed. Null, strings under 5 characters and non-numeric tails
     * return 0, which makes such files look oldest.
     */
    public static long parseTimestamp(String s) {
        if (s==null || s.length() < 5) {
            return 0;
        }

        long t = 0;
        try {
            int p = s.lastIndexOf('_');
            // A trailing .zip is cut off here as well, so callers may pass the name with or
            // without it.
            if (s.endsWith(".zip")) {
                t = Long.parseLong(s.substring(p + 1, s.length() - 4));
            } else {
                t = Long.parseLong(s.substring(p + 1));
            }
        } catch (NumberFormatException e) {
        } catch (IndexOutOfBoundsException e) {
        }

        return t;
    }

    /**
     * First deletes reports stamped before now minus maxAgeMillis, then deletes from the oldest
     * end until at most maxFileCount - 1 remain.
     */
    public static void trimCrashReports(Context context) {
        List<File> files = listCrashReports(context);
        long minTime = System.currentTimeMillis() - maxAgeMillis;
        for (File file : files) {
            String b = AppUtils2.stripExtension(file.getName());
            long time = parseTimestamp(b);
            if (time < minTime) {
                file.delete();
            }
        }
        // Re-listing is needed because the first pass may have removed files; the indexes below
        // refer to this fresh, sorted list.
        files = listCrashReports(context);

        int i = 0;
        // len is zero or negative when the list is already short enough, so nothing is deleted.
        for (int len = files.size() + 1 - maxFileCount; i < len; i++) {
            files.get(i).delete();
        }
    }

    /**
     * Replaces file with the archive bytes of the built report. A null builder does nothing, and
     * write errors are swallowed.
     */
    public static void writeReport(Context ctx, CrashReportBuilder r, File file) {
        if (r != null) {
            if (file.exists()) {
                file.delete();
            }
            try {
                byte[] data = r.buildReport(ctx).archive;
                AppUtils2.writeBytes(data, file);
            } catch (IOException e) {
            }
        }
    }

    /**
     * Never returns null: a directory that cannot be listed gives an empty list. Only regular
     * files ending in .zip are included, sorted oldest first; getHeraDir creates the directory if
     * it is missing.
     */
    @NonNull
    public static List<File> listCrashReports(Context ctx) {
        List<File> files = new ArrayList<>();
        File dir = CrashFiles.getHeraDir(ctx);
        File[] list = dir.listFiles();
        if (list != null) {
            for (File f : list) {
                if (f.isFile() && f.getName().endsWith(".zip")) {
                    files.add(f);
                }
            }
        }
        Collections.sort(files, fileTimeComparator);
        return files;
    }

    /**
     * Complement of listCrashReports: directories and any file not ending in .zip, left unsorted.
     */
    static List<File> listStrayFiles(Context context) {
        List<File> files = new ArrayList<>();
        File dir = CrashFiles.getHeraDir(context);
        File[] list = dir.listFiles();
        if (list != null) {
            for (File f : list) {
                if (!f.isFile() || !f.getName().endsWith(".zip")) {
                    files.add(f);
                }
            }
        }

        return files;
    }

    /**
     * Native log names are expected to hold whole seconds, hence the * 1000 before comparing with
     * the millisecond cutoff. A name that is not a plain number is deleted outright, and the count
     * trim then works as in trimCrashReports.
     */
    public static void trimLogFiles(Context context) {
        List<File> logFiles = listLogFiles(context);
        long minTime = System.currentTimeMillis()-(maxAgeMillis);
        for (File file : logFiles) {
            try {
                String base = AppUtils2.stripExtension(file.getName());
                long stamp = Long.parseLong(base);
                if ((stamp * 1000) < minTime) {
                    file.delete();
                }
            } catch (NumberFormatException e) {
                file.delete();
            }
        }
        logFiles = listLogFiles(context);
        int i = 0;
        for (int len = logFiles.size() + 1 - maxFileCount; i < len; i++) {
            logFiles.get(i).delete();
        }
    }

    /**
     * Returns the .log files in ndk_crash, oldest first. getNdkCrashDir creates the directory if
     * it is missing, and the list is empty when the directory cannot be listed.
     */
    static List<File> listLogFiles(Context ctx) {
        List<File> files = new ArrayList<>();
        File crashDir = CrashFiles.getNdkCrashDir(ctx);
        if (crashDir.exists() && crashDir.isDirectory()) {
            File[] list = crashDir.listFiles();
            if (list != null) {
                for (File file : list) {
                    if (file.isFile() && file.getName().endsWith(".log")) {
                        files.add(file);
                    }
                }
            }
        }
        Collections.sort(files, fileTimeComparator);
        return files;
    }

    /**
     * Walks the native logs listed at call time and builds one report per next(), which returns
     * null for a log whose text is null or empty. remove() deletes the log last returned. The
     * collectors are created once per iterator and reused for every file.
     */
    public static Iterator<ReportPayload> reportIterator(final Context context, final CrashUploadInfo info) {
        final List<File> logFiles = listLogFiles(context);
        return new Iterator<ReportPayload>() {
            private Iterator<File> fileIterator = logFiles.iterator();
            // Version, client and channel come from the upload info; the timestamp comes from the
            // current file's name without its extension.
            private JavaStackCollector javaCollector = new JavaStackCollector(context, new JavaStackCollector.AppInfo() {
                @Override
                public String getAppVersionName() {
                    return info.appVersionName;
                }

                @Override
                public String getClientId() {
                    return info.clientId;
                }

                @Override
                public String getChannelId() {
                    return info.channelId;
                }

                @Override
                public String getTimestamp() {
                    // Reads currentFile, so it only gives the right value while next() is building
                    // the report for that file.
                    String name = currentFile.getName();
                    int i = name.lastIndexOf(".");
                    // The check i > 0 keeps a name that starts with a dot, such as ".log", whole
                    // instead of returning an empty string.
                    if (i > 0) {
                        return name.substring(0, i);
                    }
                    return name;
                }
            });
            private SystemInfoCollector systemCollector = new SystemInfoCollector();
            private DeviceInfoCollector deviceCollector = new DeviceInfoCollector(context);
            private ThreadInfoCollector threadCollector = new ThreadInfoCollector();
            private File currentFile;

            @Override
            public boolean hasNext() {
                return fileIterator.hasNext();
            }

            @Override
            public ReportPayload next() {
                // currentFile must be set before buildReport so that getTimestamp and remove() see
                // this file.
                currentFile = fileIterator.next();
                return buildReport(currentFile);
            }

            @Override
            public void remove() {
                // Must follow a call to next(); before that, currentFile is still null.
                currentFile.delete();
            }

            // Wraps the text of a native crash log in a report built by the regular collectors.
            private ReportPayload buildReport(File file) {
                ReportPayload zipFile = null;

                final String nativeText = AppUtils2.readFileToString(file);
                if (nativeText != null && nativeText.length() != 0) {
                    CrashReportBuilder builder = new CrashReportBuilder(CrashFiles.getNdkCrashDir(context), null);
                    // When printStackTrace(PrintWriter) is called on this Throwable, it writes the
                    // native log text and a marker line instead of a Java stack.
                    Throwable thr = new Throwable() {
                        @Override
                        public void printStackTrace(PrintWriter s) {
                            s.write(nativeText);
                            s.write("\n**fallback native report**\n");
                        }
                    };
                    // Each collector runs in its own try, so one failure does not stop the others
                    // from filling the builder.
                    try {
                        javaCollector.collect(builder, null, thr);
                    } catch (Throwable e) {
                    }
                    try {
                        systemCollector.collect(builder, null, thr);
                    } catch (Throwable e) {
                    }
                    try {
                        deviceCollector.collect(builder, null, thr);
                    } catch (Throwable e) {
                    }
                    try {
                        threadCollector.collect(builder, null, thr);
                    } catch (Throwable e) {
                    }
                    // If the build fails, null is returned for this file.
                    try {
                        zipFile = builder.buildReport(context);
                    } catch (Throwable e) {
                    }
                }
                return zipFile;
            }
        };
    }
}
