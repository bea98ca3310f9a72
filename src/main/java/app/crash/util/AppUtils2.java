package app.crash.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

/**
 * Small helpers of Hera: process name, network type, files, digests.
 */
public class AppUtils2 {
    private static final String TAG = "hera.utils";

    public enum CrashType {
        NORMAL, SILENT, NATIVE
    }

    public enum NetworkType {
        CELLAR, WIFI
    }

    private static String processName;

    public static String getProcessName() {
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                try {
                    byte[] cmdline = readBytes(new FileInputStream("/proc/self/cmdline"));
                    int end = 0;
                    while (end < cmdline.length && cmdline[end] != 0) {
                        end++;
                    }
                    processName = new String(cmdline, 0, end, Charset.forName("UTF-8"));
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return processName;
    }

    // the crash tag the server files a report under: the package, with the kind of crash unless it is a normal one
    public static String withCrashType(String packageName, CrashType type) {
        if (type == null || type == CrashType.NORMAL) {
            return packageName;
        }
        return packageName + ":" + type.name().toLowerCase(Locale.US);
    }

    // the connected network: WIFI, CELLAR for any other, null when not connected
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return null;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.CELLAR;
    }

    public static void writeBytes(byte[] data, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            closeAndLog(out);
        }
    }

    public static void deleteFile(File file) throws IOException {
        FileUtils.forceDelete(file);
    }

    public static void copyFile(File from, File to) throws IOException {
        FileUtils.copyFile(from, to);
    }

    // copies the stream and closes the input; the output stays open
    public static void copyStream(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w(TAG, "copy", e);
        } finally {
            closeAndLog(in);
        }
    }

    public static void closeAndLog(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.w(TAG, "close", e);
            }
        }
    }

    public static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String readFileToString(File file) {
        try {
            return new String(readBytes(new FileInputStream(file)), Charset.forName("UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }

    public static String md5(String text) {
        return md5Hex(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String md5Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return null;
        }
    }

    public static String fileMd5(File file) {
        try {
            return md5Hex(readBytes(new FileInputStream(file)));
        } catch (IOException e) {
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) >= 0) {
                bos.write(buffer, 0, n);
            }
        } finally {
            closeAndLog(in);
        }
        return bos.toByteArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
