package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/** One request as the endpoints see it: host, path, parameters, the body (Content-Encoding undone), and the reply. */
public final class Exchange {
    private final HttpExchange ex;
    private final Store store;
    private byte[] body;
    private byte[] raw;
    private int status;

    Exchange(HttpExchange ex, Store store) {
        this.ex = ex;
        this.store = store;
    }

    public String scheme() {
        return ex instanceof HttpsExchange ? "https" : "http";
    }

    public String method() {
        return ex.getRequestMethod();
    }

    /** The Host header without the port. */
    public String host() {
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null) {
            return "";
        }
        int colon = h.lastIndexOf(':');
        return (colon > 0 && h.indexOf(']') < colon ? h.substring(0, colon) : h).toLowerCase();
    }

    public String path() {
        return ex.getRequestURI().getPath();
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** Query parameters, then the fields of a form-urlencoded body. */
    public Map<String, String> params() throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), m);
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(bodyText(), m);
        }
        return m;
    }

    public String param(String name) throws IOException {
        return params().get(name);
    }

    /** The request body, gunzipped/inflated when Content-Encoding says so. */
    public byte[] body() throws IOException {
        if (body == null) {
            byte[] raw = rawBody();
            String enc = header("Content-Encoding");
            if ("gzip".equalsIgnoreCase(enc)) {
                raw = readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
            } else if ("deflate".equalsIgnoreCase(enc)) {
                raw = readAll(new InflaterInputStream(new ByteArrayInputStream(raw)));
            }
            body = raw;
        }
        return body;
    }

    /** The request body as sent (Content-Encoding not undone). */
    public byte[] rawBody() throws IOException {
        if (raw == null) {
            raw = ex.getRequestBody().readAllBytes();
        }
        return raw;
    }

    public String bodyText() throws IOException {
        return new String(body(), StandardCharsets.UTF_8);
    }

    /** Stores decoded upload data under server-data/&lt;host&gt;&lt;path&gt;/ (see {@link Store#save}). */
    public Path save(String suffix, byte[] data) throws IOException {
        return store.save(host(), path(), suffix, data);
    }

    public Path save(String suffix, String text) throws IOException {
        return save(suffix, text.getBytes(StandardCharsets.UTF_8));
    }

    /** A file under stubs/server/data, e.g. data("stark/strategy.json"). */
    public byte[] data(String name) throws IOException {
        return store.data(name);
    }

    public Store store() {
        return store;
    }

    public void reply(int code, String contentType, byte[] data) throws IOException {
        status = code;
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    public void reply(int code, String contentType, String text) throws IOException {
        reply(code, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public void replyJson(String json) throws IOException {
        reply(200, "application/json; charset=utf-8", json);
    }

    public void setHeader(String name, String value) {
        ex.getResponseHeaders().set(name, value);
    }

    boolean replied() {
        return status != 0;
    }

    int status() {
        return status;
    }

    private static void parseForm(String s, Map<String, String> m) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            i.transferTo(out);
            return out.toByteArray();
        }
    }
}
