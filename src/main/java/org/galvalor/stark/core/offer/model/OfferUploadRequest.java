/*
 * Public fields only: a list of offer ids and a map from strings to upload info.
 */
package org.galvalor.stark.core.offer.model;

import java.util.ArrayList;
import java.util.HashMap;

public class OfferUploadRequest {
    public ArrayList<String> offerIds;
    public HashMap<String, OfferUploadInfo> offers;
}
