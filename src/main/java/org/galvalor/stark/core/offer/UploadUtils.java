package org.galvalor.stark.core.offer;

import android.text.TextUtils;

import com.google.a.a_2;

import g.d_2;

import java.nio.ByteBuffer;

import okhttp3.MediaType;

import org.galvalor.stark.common.Utils;
import org.galvalor.stark.config.StarkConfigHelper;

public class UploadUtils {
    public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public static String getServerUrl() {
        String url =  StarkConfigHelper.getOfferUrl();
        return TextUtils.isEmpty(url) ? "http://api.example/v1/offer/" : url;
    }

    // Masks the whole backing array in place, then writes the used part to the sink.
    public static void writeRequestBody(a_2 entry, d_2 sink) {
        ByteBuffer byteBuffer = entry.f();
        byte[] array = byteBuffer.array();
        int position = byteBuffer.position();
        int count = entry.a();
        byte[] bytes = new byte[count];
        xorBytes(array);
        System.arraycopy(array, position, bytes, 0, bytes.length);
        sink.c(bytes);
    }

    public static void xorBytes(byte[] entry) {
        Utils.xor((byte) 0x7f, entry);
    }
}
