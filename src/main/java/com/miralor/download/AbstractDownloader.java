/*
 * Provides the shared base for download back ends: subclasses start, cancel and query downloads,
 * then report each state change through the notify methods. Each notify method hands the event to
 * every registered listener, in registration order. Listener registration and removal run under
 * the instance lock, while notifications walk a snapshot copy, so a listener can register or
 * unregister during a callback. A successful download is also broadcast inside the app when a
 * stored package owns that download id. The class also chooses the download directory and prunes
 * stale files from it.
 */
package com.miralor.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.miralor.core.SplashManager;

import org.velraria.PermissionUtils;
import org.bridevo.preferences.RemotePrefs;
import org.apache.commons.io.FileUtils;

public abstract class AbstractDownloader
{
  /**
   * Sent by notifyDownloadSuccess with the owning package under the "pkg" extra; setPackage limits
   * delivery to this app's own package.
   */
  public static final String ACTION_DOWNLOAD_SUCCESS = "com.miralor.action.download.success";
  /**
   * Guarded by this object's lock; read only through the getReporters snapshot.
   */
  private List<DownloadListener> reporters = new ArrayList();

  /**
   * Null is rejected, but duplicates are not checked, so a listener added twice receives every
   * event twice.
   */
  public synchronized boolean addReporter(DownloadListener listener)
  {
    if (listener == null)
      return false;
    return this.reporters.add(listener);
  }

  public abstract void cancel(Context context, long id);

  public abstract long enqueue(Context context, String arg1, String arg2, String arg3, String arg4, boolean flag1, boolean flag2);

  public abstract long enqueue(Context context, String arg1, String arg2, String arg3, boolean flag1, boolean flag2);

  /**
   * The directory is not created here, and the result changes if the permission is granted or
   * revoked later, so clearUnUsedFiles then scans only the current location.
   */
  public String getNeptuneDownloadDir(Context context)
  {
    File file;
    // A result of 0 is PackageManager.PERMISSION_GRANTED; with it the path is the public Downloads
    // folder plus a subfolder named after the app package.
    if (PermissionUtils.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0)
      file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getPackageName());
    else
      file = new File(context.getCacheDir(), "download");
    return file.getAbsolutePath();
  }

  // Deletes files older than 15 days from the download dir, keeping ".bdl" files
  public boolean clearUnUsedFiles(Context context)
  {
    File dir = new File(getNeptuneDownloadDir(context));
    // Returns false when the directory is missing or is a file; a null listFiles result also ends
    // in false.
    if (dir.isDirectory() && dir.exists())
    {
      File[] files = dir.listFiles();
      if (files != null)
      {
        for (File file : files)
        {
          if (file != null)
          {
            // Names without a dot give -1 and are judged by age alone; "a.BDL" gives index 1,
            // substring ".BDL", lowercased ".bdl", so it is kept.
            int dotIndex = file.getName().lastIndexOf('.');
            // Fifteen days is 1,296,000,000 ms; subdirectories pass this test too and forceDelete
            // removes them recursively.
            if ((dotIndex <= -1 || !file.getName().substring(dotIndex).toLowerCase().equals(".bdl"))
                && System.currentTimeMillis() - file.lastModified() > TimeUnit.DAYS.toMillis(15L))
            {
              try
              {
                // A failed delete is ignored and the loop moves on; the method still returns true.
                FileUtils.forceDelete(file);
              }
              catch (IOException e)
              {
              }
            }
          }
        }
        return true;
      }
    }
    return false;
  }

  protected abstract boolean isDownloaded(Context context, long id);

  public abstract boolean isDownloading(int status);

  public abstract boolean isDownloading(Context context, long id);

  /**
   * ArrayList.remove drops only the first matching entry, so a listener added twice stays
   * registered once.
   */
  public synchronized boolean removeReporter(DownloadListener listener)
  {
    return this.reporters.remove(listener);
  }

  /**
   * Copying under the lock lets callers iterate without holding it.
   */
  private synchronized Collection<DownloadListener> getReporters()
  {
    return new ArrayList<>(this.reporters);
  }

  public final void notifyStartDownloadPrepared(long id, String url)
  {
    for (DownloadListener listener : getReporters())
      listener.onStartDownloadPrepared(id, url);
  }

  protected final void notifyDownloadCreate(long id)
  {
    for (DownloadListener listener : getReporters())
      listener.onDownloadCreate(id);
  }

  protected final void notifyDownloadStart(long id)
  {
    for (DownloadListener listener : getReporters())
      listener.onDownloadStart(id);
  }

  protected final void notifyDownloadFailed(long id, String errorMsg)
  {
    for (DownloadListener listener : getReporters())
      listener.onDownloadFailed(id, errorMsg);
  }

  protected final void notifyDownloadPaused(long id)
  {
    for (DownloadListener listener : getReporters())
      listener.onDownloadPaused(id);
  }

  protected final void notifyDownloadOnWait(long id, int status)
  {
    for (DownloadListener listener : getReporters())
      listener.onDownloadOnWait(id, status);
  }

  protected final void notifyDownloadSuccess(long id, String path)
  {
    // The broadcast goes out before listeners are called; listeners are notified whether or not a
    // package is found.
    Context context = SplashManager.getInstance().getContext();
    String pkg = findPackageById(context, id);
    if (!TextUtils.isEmpty(pkg))
    {
      Intent intent = new Intent(ACTION_DOWNLOAD_SUCCESS);
      intent.putExtra("pkg", pkg);
      intent.setPackage(context.getPackageName());
      context.sendBroadcast(intent);
    }
    for (DownloadListener listener : getReporters())
      listener.onDownloadSuccess(id, path);
  }

  protected final void notifyProgressChanged(long id, long currSize, long totalSize)
  {
    for (DownloadListener listener : getReporters())
      listener.onProgressChanged(id, currSize, totalSize);
  }

  // Returns the stored package whose download id matches, or null
  private synchronized String findPackageById(Context context, long id)
  {
    // Each listed package stores its download id under "id" in its keyFor group; the first package
    // whose id matches wins.
    List<String> packages = RemotePrefs.getStringList(context, "bv", "a_a");
    if (packages != null)
    {
      Iterator<String> iterator = packages.iterator();
      while (iterator.hasNext())
      {
        String pkg = iterator.next();
        if (RemotePrefs.getLong(context, DownloadInfoStore.keyFor(pkg), "id", -1L) == id)
          return pkg;
      }
    }
    return null;
  }

  public abstract File queryDownloadLocalFile(Context context, long id);

  public abstract int queryDownloadStatus(Context context, long id);

  /**
   * The four status methods return back-end-specific codes to be compared with queryDownloadStatus
   * results.
   */
  public abstract int statusFailed();

  public abstract int statusFinish();

  public abstract int statusPause();

  public abstract int statusStart();
}
