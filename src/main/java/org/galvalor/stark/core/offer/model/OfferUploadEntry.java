/*
 * Holder for a decoded upload response. success marks that decoding finished, while errorCode
 * keeps the server's value, which is 0 when the field is absent.
 */
package org.galvalor.stark.core.offer.model;

/**
 * <p>
 * 这个类等价于下面的flatbuffer表:
 * <p>
 * logId: string;
 * errorCode: int;
 * errorMsg: string;
 */
public class OfferUploadEntry {
    public boolean success = false;
    public String logId;

    public int errorCode;

    public String errorMsg;


    @Override
    public String toString() {
        return "StarkOfferUploadEntry{" +
                "isSuccess=" + success +
                ", logId='" + logId + '\'' +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
