/*
 * Base for GET requests: subclasses supply query parameters, which are appended to the URL from
 * getUrl, and the body step always sets the GET method.
 */
package org.eldatra;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.app.request.AbstractRequest;

/**
 * GET方式的请求
 */
public abstract class QueryRequest extends AbstractRequest {

    @Override
    public String resolveUrl() throws IOException {
        String url = getUrl();
        Map<String, String> queryParams = getQueryParams();
        // A null map returns the URL unchanged. An empty map still goes through HttpUrl, so the
        // result is HttpUrl's normalized form. Parameters are encoded and added in the map's
        // iteration order.
        if (queryParams != null) {
            //重新构建URL
            HttpUrl httpUrl = HttpUrl.parse(url);
            // HttpUrl.parse returns null when the text is not a valid http or https URL.
            if (httpUrl == null) {
                throw new IOException("Illegal url: " + url);
            } else {
                HttpUrl.Builder builder = httpUrl.newBuilder();
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                //该URL已经过校验
                return builder.build().toString();
            }
        } else {
            return url;
        }
    }

    /**
     * 获取查询参数的K-V列表
     * @return Map
     */
    protected abstract Map<String, String> getQueryParams();

    @Override
    public final void applyBody(Request.Builder builder) {
        builder.get();
    }

}
