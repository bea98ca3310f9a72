package org.zalronor.crash.files;

/**
 * Native dump files of a report folder.
 */
public class DumpFiles {

    public static boolean isDumpFile(String fileName) {
        return fileName != null && fileName.endsWith(".dmp");
    }
}
