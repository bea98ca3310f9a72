/*
 * Holds an operating-system lock on a named file, so that a second process locking the same file
 * is refused. The constructor creates the file and its parent directories when missing, then opens
 * a truncating output stream. acquireLock uses that stream's channel to try the lock without
 * blocking. delete releases the lock, closes the stream and channel, and removes the file.
 */
package app.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class FileLocker {
    private final Context context;
    private FileOutputStream stream;
    private FileChannel channel;
    private java.nio.channels.FileLock lock;
    private File file;

    /**
     * Every failure here is swallowed and leaves file, stream or channel null; acquireLock then
     * returns false instead of throwing.
     */
    public FileLocker(Context context2, String parent, String fileName) {
        context = context2;

        try {
            file = new File(parent, fileName);
            if (!file.exists()) {
                org.apache.commons.io.FileUtils.forceMkdirParent(file);
                file.createNewFile();
            }
            stream = new FileOutputStream(file, false);
            channel = stream.getChannel();
        } catch (Throwable ignored) {
        }
    }

    public synchronized boolean acquireLock() {
        if (file == null) {
            return false;
        }

        // Already locked
        if (lock != null && lock.isValid()) {
            return true;
        }

        if (channel == null) {
            return false;
        }

        try {
            // tryLock returns null when another process holds the lock, and throws when this JVM
            // already holds an overlapping lock; both cases yield false.
            lock = channel.tryLock();
        } catch (Throwable e) {
            return false;
        }

        return lock != null;
    }

    /**
     * Closing the channel also invalidates any lock taken through it.
     */
    public void closeStreams() {
        if (channel != null) {
            org.apache.commons.io.IOUtils.closeQuietly(channel);
            channel = null;
        }

        if (stream != null) {
            org.apache.commons.io.IOUtils.closeQuietly(stream);
            stream = null;
        }
    }

    private void releaseLock() {
        if (lock == null) {
            return;
        }

        try {
            lock.release();
            lock = null;
        } catch (Throwable ignored) {
        }
    }

    public synchronized void delete() {
        // The lock is released before the channel closes and the file is deleted last; with file
        // set to null, later acquireLock calls return false.
        releaseLock();
        closeStreams();
        if (file != null && file.exists()) {
            file.delete();
        }

        file = null;
    }
}
