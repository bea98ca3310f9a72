package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Odin collector: the endpoints of this area, in the format the client code parses.
 * Hosts: collector.example, analytics-suser.sdk-vendor.example (/v4/{u,dd,ds}/w).
 * The client (odin.client.ServiceHelper) posts records framed as [int type][int length][flatbuffers bytes]; each
 * upload is stored decoded as JSON lines (type 6 app record, 9 usage record, 25 event, others: size only) and
 * answered 200 "ok"; a body that doesn't parse is answered 400.
 * Also PrivacyUploader's host analytics-pri-api.sdk.example (POST / with pkg, agree, time: stored as JSON).
 */
final class OdinHandler implements Area {

    @Override
    public void routes(Router router) {
        for (String host : new String[]{"collector.example", "analytics-suser.sdk-vendor.example"}) {
            for (String path : new String[]{"/v4/u/w", "/v4/dd/w", "/v4/ds/w"}) {
                router.add("POST", host, path, OdinHandler::upload);
            }
        }
        // PrivacyUploader (same helper): the personalized-ads choice, a form posted to the server's root
        router.add("POST", "analytics-pri-api.sdk.example", "/", x -> {
            x.save(".json", String.format("{\"pkg\":\"%s\",\"agree\":%s,\"time\":%s}", x.param("pkg"), x.param("agree"), x.param("time")));
            x.reply(200, "text/plain", "ok");
        });
    }

    private static void upload(Exchange x) throws IOException {
        StringBuilder out = new StringBuilder();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(x.body()))) {
            while (in.available() > 0) {
                int type = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                out.append(decode(type, data)).append('\n');
            }
        } catch (IOException | RuntimeException e) {
            x.reply(400, "text/plain", "bad body: " + e);
            return;
        }
        x.save(".json", out.toString());
        x.reply(200, "text/plain", "ok");
    }

    private static String decode(int type, byte[] data) {
        Table t = new Table(data);
        switch (type) {
            case 6:
                return String.format("{\"type\":6,\"package\":%s,\"version\":%s,\"versionCode\":%d,\"system\":%d,\"label\":%s,\"installTime\":%d,\"updateTime\":%d}",
                        q(t.string(0)), q(t.string(1)), t.i32(2), t.i8(3), q(t.string(11)), t.i64(9), t.i64(10));
            case 9:
                return String.format("{\"type\":9,\"activity\":%s,\"start\":%d,\"seconds\":%s}",
                        q(t.string(5)), t.i64(4), t.firstFloat(0));
            case 25:
                return String.format("{\"type\":25,\"kind\":%d,\"key\":%s,\"time\":%d}", t.i32(0), q(t.string(1)), t.i64(2));
            default:
                return String.format("{\"type\":%d,\"size\":%d}", type, data.length);
        }
    }

    private static String q(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Just enough of a flatbuffers reader: the root table's fields by slot. */
    private static final class Table {
        private final ByteBuffer bb;
        private final int pos;

        Table(byte[] data) {
            bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            pos = bb.getInt(0);
        }

        private int field(int slot) {
            int vtable = pos - bb.getInt(pos);
            int voff = 4 + 2 * slot;
            return voff < bb.getShort(vtable) ? bb.getShort(vtable + voff) : 0;
        }

        int i32(int slot) {
            int o = field(slot);
            return o != 0 ? bb.getInt(pos + o) : 0;
        }

        int i8(int slot) {
            int o = field(slot);
            return o != 0 ? bb.get(pos + o) : 0;
        }

        long i64(int slot) {
            int o = field(slot);
            return o != 0 ? bb.getLong(pos + o) : 0;
        }

        String string(int slot) {
            int o = field(slot);
            if (o == 0) {
                return null;
            }
            int at = pos + o + bb.getInt(pos + o);
            return new String(data(), at + 4, bb.getInt(at), StandardCharsets.UTF_8);
        }

        float firstFloat(int slot) {
            int o = field(slot);
            if (o == 0) {
                return 0f;
            }
            int at = pos + o + bb.getInt(pos + o);
            return bb.getInt(at) > 0 ? bb.getFloat(at + 4) : 0f;
        }

        private byte[] data() {
            return bb.array();
        }
    }
}
