package org.f.response;

import android.content.Context;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import okhttp3.Response;

import org.eldatra.Result;

/**
 * 响应体为 flatbuffers 数据，由子类解析
 */
public abstract class FlatBufferResponseParser extends BaseResponseHandler<Object> {
    public FlatBufferResponseParser(Context context) {
    }

    protected abstract Object parseFlatBuffer(ByteBuffer buf);

    @Override
    public Result<Object> parseResponse(Response response) throws IOException {
        byte[] bytes = response.body().bytes();
        try {
            ByteBuffer buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            return new Result<>(parseFlatBuffer(buf));
        } catch (RuntimeException e) {
            return new Result<>(-3, response.code(), e);
        }
    }
}
