/*
 * HTTP request body for the offer check call. writeBody creates a string for each id, gathers
 * their offsets into a vector and wraps it in a root table with one field. It then finishes the
 * buffer and hands the buffer to UploadUtils.writeRequestBody for the sink. The URL is the shared
 * server URL plus "check".
 */
package org.galvalor.stark.core.offer.net;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okio.BufferedSink;

import com.google.flatbuffers.FlatBufferBuilder;

import org.app.request.BodyRequest;
import org.galvalor.stark.core.offer.UploadUtils;
import org.galvalor.stark.core.offer.model.OfferCheckBuilder;

public class OfferCheckRequestBody extends BodyRequest {

    private ArrayList<String> offerIds;

    public OfferCheckRequestBody(ArrayList<String> offerIds) {
        this.offerIds = offerIds;
    }

    @Override
    public MediaType contentType() {
        return UploadUtils.OCTET_STREAM;
    }

    @Override
    public void writeBody(BufferedSink buffer) throws IOException {
        // A null or empty list writes nothing, so the body stays empty.
        if (offerIds == null || offerIds.isEmpty()) {
            return;
        }
        FlatBufferBuilder builder = new FlatBufferBuilder();

        // Strings are created before the vector, since the builder cannot start a vector or table
        // while another object is open. dataVector keeps their offsets in list order.
        int[] dataVector = new int[offerIds.size()];
        for (int i = 0; i < offerIds.size(); i++) {
            dataVector[i] = builder.createString(offerIds.get(i));
        }

        int root = OfferCheckBuilder.createSingle(builder,
                OfferCheckBuilder.createList(builder, dataVector));
        // finish writes the leading root offset that getRootAs reads on the other side.
        builder.finish(root);

        UploadUtils.writeRequestBody(builder, buffer);
    }

    @Override
    public String getUrl() {
        return UploadUtils.getServerUrl() + "check";
    }

    @Override
    public String getName() {
        return "ad_offer_check_element";
    }
}
