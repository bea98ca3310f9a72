/*
 * Declares the download lifecycle callbacks that AbstractDownloader's notify methods send to each
 * registered listener. The nested adapter supplies empty bodies so a listener overrides only the
 * events it needs.
 */
package com.miralor.download;

public abstract interface DownloadListener
{
  public abstract void onDownloadCreate(long id);

  public abstract void onDownloadFailed(long id, String errorMsg);

  /**
   * status is passed on unchanged from notifyDownloadOnWait; its meaning depends on the downloader
   * subclass.
   */
  public abstract void onDownloadOnWait(long id, int status);

  public abstract void onDownloadPaused(long id);

  public abstract void onDownloadStart(long id);

  /**
   * Called after the in-app success broadcast, if one was sent.
   */
  public abstract void onDownloadSuccess(long id, String path);

  public abstract void onProgressChanged(long id, long currSize, long totalSize);

  /**
   * The only event whose notifier in AbstractDownloader is public rather than protected.
   */
  public abstract void onStartDownloadPrepared(long id, String url);

  /**
   * Every callback does nothing.
   */
  public static class DownloadListenerAdapter
    implements DownloadListener
  {
    @Override
    public void onDownloadCreate(long id)
    {
    }

    @Override
    public void onDownloadFailed(long id, String errorMsg)
    {
    }

    @Override
    public void onDownloadOnWait(long id, int status)
    {
    }

    @Override
    public void onDownloadPaused(long id)
    {
    }

    @Override
    public void onDownloadStart(long id)
    {
    }

    @Override
    public void onDownloadSuccess(long id, String path)
    {
    }

    @Override
    public void onProgressChanged(long id, long currSize, long totalSize)
    {
    }

    @Override
    public void onStartDownloadPrepared(long id, String url)
    {
    }
  }
}
