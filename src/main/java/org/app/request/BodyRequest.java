package org.app.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * POST 请求，请求体由子类写出
 */
public abstract class BodyRequest extends AbstractRequest {

    public abstract MediaType contentType();

    public abstract void writeBody(BufferedSink sink) throws IOException;

    @Override
    public void applyBody(Request.Builder builder) {
        builder.post(new RequestBody() {
            @Override
            public MediaType contentType() {
                return BodyRequest.this.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                writeBody(sink);
            }
        });
    }
}
