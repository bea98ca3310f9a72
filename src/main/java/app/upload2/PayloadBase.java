package app.upload2;

/**
 * One named packet of an upload. When shouldCompress is true, EventRequest encrypts it.
 */
public abstract class PayloadBase {
    public abstract byte[] toBytes();

    public abstract String getName();

    protected boolean shouldCompress() {
        return false;
    }
}
