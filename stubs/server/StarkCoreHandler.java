package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ad SDK core: strategies, offers and tracking pixels, in the format the client code parses.
 * Hosts: adserver.example (/api/policy/getAd, /api/offer/getAd: the waterfall of each requested placement id;
 * /track/**: tracking pixels), api.example (/v1/offer/{check,upload}: flatbuffers XOR 0x7f).
 * Strategies are served from data/stark/strategy/&lt;placement id&gt;.json (the placement's "adorder" object as the
 * client parses it; an optional &lt;placement id&gt;.delay holds milliseconds the server waits before answering);
 * an unknown placement id gets resCode 3001 (position not exists). A tracking URL whose path has "fail" answers 500.
 */
final class StarkCoreHandler implements Area {
    private static final Pattern ADPID = Pattern.compile("\"adpid\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern REQUEST_ID = Pattern.compile("\"requestId\"\\s*:\\s*\"([^\"]*)\"");

    /** Offer ids already uploaded: check answers only the others. */
    private final Set<String> uploaded = ConcurrentHashMap.newKeySet();

    @Override
    public void routes(Router router) {
        router.add("POST", "adserver.example", "/api/policy/getAd", this::strategy);
        router.add("POST", "adserver.example", "/api/offer/getAd", this::strategy);
        router.add("adserver.example", "/track/**", this::track);
        router.add("POST", "api.example", "/v1/offer/check", this::check);
        router.add("POST", "api.example", "/v1/offer/upload", this::upload);
    }

    private void strategy(Exchange x) throws IOException {
        String body = x.bodyText();
        x.save(".json", body);
        String requestId = find(REQUEST_ID, body);
        StringBuilder data = new StringBuilder("{\"requestId\":\"").append(requestId).append('"');
        long delay = 0;
        for (String pid : find(ADPID, body).split(",")) {
            if (pid.isEmpty() || !pid.matches("[A-Za-z0-9_.-]+")) {
                continue;
            }
            String pool;
            if (Files.isRegularFile(x.store().dataFile("stark/strategy/" + pid + ".json"))) {
                pool = new String(x.data("stark/strategy/" + pid + ".json"), StandardCharsets.UTF_8).trim();
                if (Files.isRegularFile(x.store().dataFile("stark/strategy/" + pid + ".delay"))) {
                    delay = Math.max(delay, Long.parseLong(new String(x.data("stark/strategy/" + pid + ".delay"), StandardCharsets.UTF_8).trim()));
                }
            } else {
                pool = "{\"resCode\":\"3001\",\"resMsg\":\"position not exists\"}";
            }
            data.append(",\"").append(pid).append("\":").append(pool);
        }
        data.append('}');
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ignored) {
            }
        }
        x.replyJson("{\"result\":1,\"code\":0,\"msg\":\"\",\"logId\":\"" + System.nanoTime() + "\",\"data\":" + data + "}");
    }

    private void track(Exchange x) throws IOException {
        x.save(".txt", x.path() + " " + x.params());
        if (x.path().contains("fail")) {
            x.reply(500, "text/plain", "tracking failed");
        } else {
            x.reply(200, "text/plain", "ok");
        }
    }

    /** check: a table whose field 0 is the list of offer ids; the answer lists the ids still to upload. */
    private void check(Exchange x) throws IOException {
        ByteBuffer bb = unmask(x.body());
        int root = bb.getInt(0);
        List<String> ids = new ArrayList<>();
        int vec = field(bb, root, 0);
        if (vec != 0) {
            vec += bb.getInt(vec);
            for (int i = 0; i < bb.getInt(vec); i++) {
                ids.add(string(bb, vec + 4 + 4 * i));
            }
        }
        x.save(".json", json(ids));
        List<String> wanted = new ArrayList<>();
        for (String id : ids) {
            if (!uploaded.contains(id)) {
                wanted.add(id);
            }
        }
        x.reply(200, "application/octet-stream", mask(response(wanted)));
    }

    /** upload: a table whose field 0 is a list of offer tables of 8 strings (id, click, impression, download, package, version, status, extra). */
    private void upload(Exchange x) throws IOException {
        ByteBuffer bb = unmask(x.body());
        int root = bb.getInt(0);
        StringBuilder out = new StringBuilder("[");
        int vec = field(bb, root, 0);
        if (vec != 0) {
            vec += bb.getInt(vec);
            for (int i = 0; i < bb.getInt(vec); i++) {
                int p = vec + 4 + 4 * i;
                int table = p + bb.getInt(p);
                List<String> values = new ArrayList<>();
                for (int f = 0; f < 8; f++) {
                    int s = field(bb, table, f);
                    values.add(s == 0 ? null : string(bb, s));
                }
                uploaded.add(String.valueOf(values.get(0)));
                out.append(i > 0 ? "," : "").append(json(values));
            }
        }
        x.save(".json", out.append(']').toString());
        x.reply(200, "application/octet-stream", mask(response(null)));
    }

    private static String find(Pattern p, String s) {
        Matcher m = p.matcher(s);
        return m.find() ? m.group(1) : "";
    }

    private static ByteBuffer unmask(byte[] data) {
        byte[] b = mask(data);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] mask(byte[] data) {
        byte[] b = data.clone();
        for (int i = 0; i < b.length; i++) {
            b[i] ^= 0x7f;
        }
        return b;
    }

    /** Position of field i of the table at t (where its value or offset lies), 0 if absent. */
    private static int field(ByteBuffer bb, int t, int i) {
        int vt = t - bb.getInt(t);
        int o = 4 + 2 * i;
        if (o >= bb.getShort(vt)) {
            return 0;
        }
        int off = bb.getShort(vt + o);
        return off == 0 ? 0 : t + off;
    }

    private static String string(ByteBuffer bb, int p) {
        int s = p + bb.getInt(p);
        byte[] b = new byte[bb.getInt(s)];
        for (int i = 0; i < b.length; i++) {
            b[i] = bb.get(s + 4 + i);
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    /** The answer table: logId (string), errorCode (int 0), errorMsg (string), and for check the offer ids (vector of strings). */
    private static byte[] response(List<String> ids) {
        int fields = ids == null ? 3 : 4;
        int vt = 4;
        int vtSize = 4 + 2 * fields;
        int t = vt + ((vtSize + 3) & ~3);
        int tSize = 4 + 4 * fields;
        int size = 64;
        for (String id : ids == null ? new ArrayList<String>() : ids) {
            size += 12 + id.length() * 4;
        }
        ByteBuffer bb = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(0, t);
        bb.putShort(vt, (short) vtSize);
        bb.putShort(vt + 2, (short) tSize);
        for (int i = 0; i < fields; i++) {
            bb.putShort(vt + 4 + 2 * i, (short) (4 + 4 * i));
        }
        bb.putInt(t, t - vt);
        int end = t + tSize;
        end = putString(bb, t + 4, end, String.valueOf(System.nanoTime()));
        bb.putInt(t + 8, 0);
        end = putString(bb, t + 12, end, "");
        if (ids != null) {
            int vec = end;
            bb.putInt(t + 16, vec - (t + 16));
            bb.putInt(vec, ids.size());
            end = vec + 4 + 4 * ids.size();
            for (int i = 0; i < ids.size(); i++) {
                end = putString(bb, vec + 4 + 4 * i, end, ids.get(i));
            }
        }
        byte[] out = new byte[end];
        bb.get(0, out);
        return out;
    }

    private static int putString(ByteBuffer bb, int ref, int at, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        bb.putInt(ref, at - ref);
        bb.putInt(at, b.length);
        bb.put(at + 4, b);
        return (at + 4 + b.length + 1 + 3) & ~3;
    }

    private static String json(List<String> values) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.size(); i++) {
            String v = values.get(i);
            sb.append(i > 0 ? "," : "").append(v == null ? "null" : "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
        }
        return sb.append(']').toString();
    }
}
