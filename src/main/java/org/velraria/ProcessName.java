/*
 * Finds the current process's name and keeps it in a static cache. It first scans the activity
 * manager's running processes for one whose pid equals this process's pid. If that leaves the
 * cache empty, it reads /proc/self/cmdline. A non-empty result from either source is cached, so
 * later calls return it without any lookup.
 */
package org.velraria;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import org.dorravio.api.CloudFacade;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class ProcessName {
    private static String cachedProcessName;

    public static String getProcessName() {
        String procName = null;
        if (!TextUtils.isEmpty(cachedProcessName)) {
            procName = cachedProcessName;
        } else {
            // Depends on CloudFacade.getContext() returning a context; that call runs whenever the
            // cache is still empty.
            ActivityManager manager = (ActivityManager) CloudFacade.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (null != manager) {
                final int PID = android.os.Process.myPid();
                List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
                if (null != infos) {
                    for (ActivityManager.RunningAppProcessInfo p : infos) {
                        if (PID == p.pid) {
                            procName = p.processName;
                            if (!TextUtils.isEmpty(procName)) {
                                cachedProcessName = procName;
                            }
                            break;
                        }
                    }
                }
            }
        }

        // Reached with an empty cache when no running-process entry matched or its name was empty;
        // the cmdline file is then tried.
        if (TextUtils.isEmpty(cachedProcessName)) {
            FileInputStream in = null;

            try {
                in = new FileInputStream("/proc/self/cmdline");
                byte[] buffer = new byte[256];

                int len = 0;
                int b;

                // Stops at the first zero byte, at end of file (-1) or after 256 bytes. Arguments
                // in cmdline are separated by zero bytes, so only the first argument is kept.
                while ((b = in.read()) > 0 && len < buffer.length) {
                    buffer[len++] = (byte) b;
                }

                if (len > 0) {
                    procName = new String(buffer, 0, len, "UTF-8");
                    cachedProcessName = procName;
                } else {
                    // An empty cmdline leaves both the result and the cache unset, so the next
                    // call tries both sources again.
                    procName = null;
                }
            } catch (IOException ex) {
                procName = null;
            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (Exception x) {
                        // swallow
                    }
                }
            }

        } else {
            procName = cachedProcessName;
        }
        return procName;
    }
}
