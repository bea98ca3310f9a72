package app.crash.core;

/**
 * Immutable pair of the serialized zip archive and its embedded log blob.
 *
 * @param archive    full zip containing crash artifacts
 * @param crashLog   raw crash.log bytes (may be null if unavailable)
 */
public class ReportPayload {
    public final byte[] archive;
    public final byte[] crashLog;

    /**
     * The arrays are kept as passed, not copied. crashLog may be null.
     */
    public ReportPayload(byte[] archive, byte[] crashLog) {
        this.archive = archive;
        this.crashLog = crashLog;
    }
}
