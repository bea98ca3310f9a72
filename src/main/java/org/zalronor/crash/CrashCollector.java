package org.zalronor.crash;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * What a crash report is filled through: text fields and binary entries (custom data), files of the report
 * folder, and per entry name how a repeated entry is left out of later reports. A report travels to the upload
 * service inside an intent, so it is serializable.
 */
public interface CrashCollector extends Serializable {

    /**
     * How an entry whose name starts with a registered name is recognised as already sent: by the entry's content
     * (REPORT), by the crash's stack (STACK), by either (ANY) or by both together (BOTH).
     */
    enum DedupMode {
        REPORT, STACK, ANY, BOTH
    }

    interface CustomData extends Serializable {

        void putField(String key, String value);

        void putString(String key, String value);

        void putStream(String key, InputStream is);

        void putFile(String key, File f) throws FileNotFoundException;

        byte[] getBytes(String key);
    }

    interface FileStorage extends Serializable {

        void saveFile(String name, File file) throws IOException;

        File getFile(String name);
    }

    void setCallback(String name, DedupMode type);

    CustomData getCustomData();

    FileStorage getFileStore();
}
