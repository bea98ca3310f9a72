package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Push: the endpoints of this area, in the format the client code parses (com.peltevio.sdk.push).
 * Host: push.sdk.example, PushSdkProp's default server url https://push.sdk.example/.
 * - POST /broadcast/binddevice: gzip JSON {registrationId, appId, sp, platform, clientId, timestamp, ext} with the
 *   push app id in the X-version header (app_id=...); the binding is stored. Reply {error_code, error_msg, data:{appId}}
 *   with the numeric id of that push app id (data/push/apps.properties), error_code 1 for an unknown one.
 * - POST /broadcast/receive: gzip JSON {appId, platform, clientId, timestamp, ext} (timestamp: the last server time the
 *   client saw). Reply {error_code, error_msg, data:{lasttime, messages:[...]}} from data/push/messages/<appId>.json,
 *   with no messages when the client already has them (timestamp >= lasttime) or the app has none.
 * Replies are JSON, gzipped with Content-Encoding: gzip when the client's Accept-Encoding asks for it (it does, so okhttp
 * leaves the body for the client's own decoder).
 */
final class PushHandler implements Area {
    private static final String HOST = "push.sdk.example";

    @Override
    public void routes(Router router) {
        router.add("POST", HOST, "/broadcast/binddevice", x -> {
            x.save(".json", x.bodyText());
            Properties apps = new Properties();
            apps.load(new StringReader(new String(x.data("push/apps.properties"), StandardCharsets.UTF_8)));
            String appId = apps.getProperty(xVersion(x.header("X-version"), "app_id"));
            if (appId == null) {
                replyJson(x, "{\"error_code\":1,\"error_msg\":\"unknown app\"}");
            } else {
                replyJson(x, "{\"error_code\":0,\"error_msg\":\"ok\",\"data\":{\"appId\":" + appId + "}}");
            }
        });
        router.add("POST", HOST, "/broadcast/receive", x -> {
            String body = x.bodyText();
            x.save(".json", body);
            long since = number(body, "timestamp");
            String data = messages(x, string(body, "appId"));
            if (data == null || number(data, "lasttime") <= since) {
                data = "{\"lasttime\":" + since + ",\"messages\":[]}";
            }
            replyJson(x, "{\"error_code\":0,\"error_msg\":\"ok\",\"data\":" + data + "}");
        });
    }

    private static void replyJson(Exchange x, String json) throws IOException {
        String accept = x.header("Accept-Encoding");
        if (accept == null || !accept.contains("gzip")) {
            x.replyJson(json);
            return;
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        x.setHeader("Content-Encoding", "gzip");
        x.reply(200, "application/json; charset=utf-8", zipped.toByteArray());
    }

    private static String messages(Exchange x, String appId) throws IOException {
        if (appId == null || !appId.matches("\\d+") || !Files.isRegularFile(x.store().dataFile("push/messages/" + appId + ".json"))) {
            return null;
        }
        return new String(x.data("push/messages/" + appId + ".json"), StandardCharsets.UTF_8).trim();
    }

    // a field of the client's X-version header: name=value;name=value;... (URL-encoded)
    private static String xVersion(String header, String name) {
        if (header != null) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static long number(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\\d+)").matcher(json);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    private static String string(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }
}
