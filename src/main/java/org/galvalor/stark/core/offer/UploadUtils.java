/*
 * Shared helpers for offer requests: the endpoint URL with a built-in fallback, the octet-stream
 * media type for request bodies, and writing a FlatBuffers payload after passing its bytes through
 * a fixed-key mask.
 */
package org.galvalor.stark.core.offer;

import android.text.TextUtils;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.IOException;
import java.nio.ByteBuffer;

import okhttp3.MediaType;
import okio.BufferedSink;

import org.galvalor.stark.common.Utils;
import org.galvalor.stark.config.StarkConfigHelper;

public class UploadUtils {
    public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public static String getServerUrl() {
        String url =  StarkConfigHelper.getOfferUrl();
        // TextUtils.isEmpty treats null as empty too, so a missing config value also falls back.
        return TextUtils.isEmpty(url) ? "http://api.example/v1/offer/" : url;
    }

    // Masks the whole backing array in place, then writes the used part to the sink.
    public static void writeRequestBody(FlatBufferBuilder entry, BufferedSink sink) throws IOException {
        ByteBuffer byteBuffer = entry.dataBuffer();
        byte[] array = byteBuffer.array();
        int position = byteBuffer.position();
        // FlatBufferBuilder fills its buffer from the end, so the finished data starts at position
        // and offset() is its length; the copy below takes exactly those bytes.
        int count = entry.offset();
        byte[] bytes = new byte[count];
        // The builder's own buffer is changed here and stays masked after the call returns.
        xorBytes(array);
        System.arraycopy(array, position, bytes, 0, bytes.length);
        sink.write(bytes);
    }

    public static void xorBytes(byte[] entry) {
        Utils.xor((byte) 0x7f, entry);
    }
}
