package app.upload2;

import java.util.List;

/**
 * Supplies the packets and frame fields for one EventRequest.
 */
public interface UploadSource {
    void prepare();

    boolean hasPlatformParams();

    String getClientId();

    int getType();

    byte getFlags();

    List<PayloadBase> getPackets();
}
