package org.zalronor.crash.files;

/**
 * ANR trace files of a report folder (traces.txt, *.trace).
 */
public class TraceFiles {

    public static boolean isTraceFile(String fileName) {
        return fileName != null && (fileName.startsWith("traces") || fileName.endsWith(".trace"));
    }
}
