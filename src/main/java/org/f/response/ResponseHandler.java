package org.f.response;

import java.io.IOException;

import okhttp3.Response;

import org.app.request.RequestSpec;
import org.eldatra.Result;

/**
 * 把 HTTP 响应解析为 Result
 */
public interface ResponseHandler<T> {

    void setRequest(RequestSpec request);

    Result<T> parseResponse(Response response) throws IOException;
}
