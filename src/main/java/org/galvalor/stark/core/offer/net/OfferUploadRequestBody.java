/*
 * Request body for the offer upload call. For each OfferUploadInfo, writeBody creates eight
 * strings and builds an entry table from them. It then gathers the entry offsets into a vector
 * inside a root table with one field, finishes the buffer and writes it to the sink through
 * UploadUtils. The URL is the server URL plus "upload".
 */
package org.galvalor.stark.core.offer.net;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okio.BufferedSink;

import com.google.flatbuffers.FlatBufferBuilder;

import org.app.request.BodyRequest;
import org.galvalor.stark.core.offer.UploadUtils;
import org.galvalor.stark.core.offer.model.OfferUploadBuilder;
import org.galvalor.stark.core.offer.model.OfferUploadEntryBuilder;
import org.galvalor.stark.core.offer.model.OfferUploadInfo;

public class OfferUploadRequestBody extends BodyRequest {
    private ArrayList<OfferUploadInfo> entries;

    public OfferUploadRequestBody(ArrayList<OfferUploadInfo> entries) {
        this.entries = entries;
    }

    @Override
    public MediaType contentType() {
        return UploadUtils.OCTET_STREAM;
    }

    @Override
    public void writeBody(BufferedSink buffer) throws IOException {
        if (entries != null && entries.isEmpty()) {
            // an empty list is still written
        }
        FlatBufferBuilder builder = new FlatBufferBuilder();
        // Each entry's offset lands at the index of its source info, and the reverse fill in
        // createList keeps that order in the buffer.
        int[] offerIds = new int[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            OfferUploadInfo info = entries.get(i);

            // All of an entry's strings are written before createEntry opens its table, because
            // strings cannot be created while a table is open.
            int adId = builder.createString(info.offerId);
            int clickUrl = builder.createString(info.clickUrl);
            int impUrl = builder.createString(info.impressionUrl);
            int downloadUrl = builder.createString(info.downloadUrl);
            int packageName = builder.createString(info.packageName);
            int versionName = builder.createString(info.versionName);
            int extra = builder.createString(info.extra);
            // The order in which strings are created does not matter. Only the argument position
            // in createEntry picks the field, so status goes to field 6 and extra to field 7, even
            // though extra is created first here.
            int status = builder.createString(info.status);

            int entry = OfferUploadEntryBuilder.createEntry(builder, adId, clickUrl, impUrl, downloadUrl, packageName, versionName, status, extra);
            offerIds[i] = entry;
        }
        int root = OfferUploadBuilder.createSingle(builder,
                OfferUploadBuilder.createList(builder, offerIds));
        builder.finish(root);

        UploadUtils.writeRequestBody(builder, buffer);

    }

    @Override
    public String getUrl() {
        return UploadUtils.getServerUrl() + "upload";
    }

    @Override
    public String getName() {
        return "ad_offer_upload_element";
    }

}
