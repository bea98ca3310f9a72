/*
 * Plain holder for a decoded check response. OfferCheckResponseConverter fills its fields and sets
 * success only after decoding has finished.
 */
package org.galvalor.stark.core.offer.model;

import java.util.ArrayList;

/**
 * <p>
 * 这个类等价于下面的flatbuffer表:
 * <p>
 * logId: string;
 * errorCode: int;
 * errorMsg: string;
 * offerResourceIds: [string];
 */
public class OfferCheckEntry {
    public boolean success = false;
    public String logId;

    /**
     * Starts at -1, so an entry that no response has filled never carries the code 0 that
     * isSuccess requires.
     */
    public int errorCode = -1;

    public String errorMsg;

    public ArrayList<String> offerResourceIds;


    /**
     * True only when decoding finished and the server's error code is 0. An absent errorCode field
     * also reads as 0.
     */
    public boolean isSuccess() {
        return (this.errorCode == 0 && this.success);
    }


    @Override
    public String toString() {
        return "StarkOfferCheckEntry{" +
                "isSuccess=" + success +
                ", logId='" + logId + '\'' +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", offerResourceIdsList=" + offerResourceIds +
                '}';
    }
}
