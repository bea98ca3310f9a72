package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Analytics: the endpoints of this area, in the format the client code parses.
 * Hosts: analytics-statistics.sdk-vendor.example (/v4/r/w), analytics-track.sdk-vendor.example (/v4/s/w),
 * data-contrast.subcdn.com (/data/contrast, app.report.MetricsSender's beacon).
 * Served data goes under stubs/server/data/analytics/.
 *
 * Event/status uploads (app.upload2.EventRequest): the body, XOR 0x7f (org.app.request.NetworkRequest; its
 * Content-Encoding: gzip header is not true of it, so the raw body is read), is raw deflate of
 * byte 7, int payload length, int crc32(payload), int crc32(package), int version code, byte flags (1 events, 2 states),
 * the batch id (ASCII, no length), int upload type, payload. The payload is int + meta flatbuffer (the AES key, RSA
 * encrypted with the key pair whose public half is app.keys.AppKeys.publicKeyHolder and whose private half is
 * data/analytics/alex_rsa_private.pk8.b64, the IV, and one entry per packet: name, offset, length, encrypted),
 * int + plain header flatbuffer, int + encrypted header (0 = none), then the packets: a module's events
 * (vector of 11-field event tables) or "ALEX_STATES" (vector of key/value tables), XOR 0x7f unless AES encrypted.
 * Each upload is stored decoded as JSON (.json); the answer is the flatbuffer app.upload2.UploadResponseHandler reads:
 * code 0, flag 1 and the server config (accepted, max event count 100, next-day percent 10, inner events, extended
 * parameters, screen count dots). A body that does not decode (bad checksum, a key this server does not hold) gets
 * HTTP 400 and is not stored.
 */
final class AnalyticsHandler implements Area {

    @Override
    public void routes(Router router) {
        // MetricsSender: GET with the query p, v, c, o, a, t, s, r; stored as name=value lines; the client reads no body
        router.add("GET", "data-contrast.subcdn.com", "/data/contrast", x -> {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(x.params()).entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
            }
            x.save(".txt", sb.toString());
            x.reply(200, "text/plain", "");
        });
        router.add("POST", "analytics-statistics.sdk-vendor.example", "/v4/r/w", this::upload);
        router.add("POST", "analytics-track.sdk-vendor.example", "/v4/s/w", this::upload);
    }

    private void upload(Exchange x) throws IOException {
        String json;
        try {
            byte[] body = x.rawBody().clone();
            for (int i = 0; i < body.length; i++) {
                body[i] ^= 0x7f;
            }
            json = decode(x, body);
        } catch (Exception e) {
            x.store().log("analytics: undecodable upload " + e);
            x.reply(400, "text/plain", "undecodable upload");
            return;
        }
        x.save(".json", json);
        x.reply(200, "application/octet-stream", response(0));
    }

    private String decode(Exchange x, byte[] body) throws Exception {
        byte[] plain = inflateRaw(body);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(plain));
        if (in.readByte() != 7) {
            throw new IOException("version");
        }
        int payloadLength = in.readInt();
        int payloadCrc = in.readInt();
        int packageCrc = in.readInt();
        int versionCode = in.readInt();
        int flags = in.readByte();
        int idLength = plain.length - 18 - 4 - payloadLength;
        byte[] id = in.readNBytes(idLength);
        int type = in.readInt();
        byte[] payload = in.readNBytes(payloadLength);
        CRC32 crc = new CRC32();
        crc.update(payload);
        if ((int) crc.getValue() != payloadCrc) {
            throw new IOException("payload checksum");
        }

        ByteBuffer p = ByteBuffer.wrap(payload);
        byte[] meta = new byte[p.getInt()];
        p.get(meta);
        byte[] header = new byte[p.getInt()];
        p.get(header);
        byte[] extended = new byte[p.getInt()];
        p.get(extended);
        int packetsStart = p.position();

        Fb m = Fb.root(meta);
        Fb key = m.table(0);
        Cipher aes = null;
        if (key != null && key.string(2) != null) {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey(x));
            byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(key.string(2)));
            aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"),
                    new IvParameterSpec(Base64.getDecoder().decode(key.string(4))));
        }

        StringBuilder sb = new StringBuilder("{");
        field(sb, "host", x.host()).append(',');
        field(sb, "clientId", new String(id, StandardCharsets.ISO_8859_1)).append(',');
        sb.append("\"type\":").append(type).append(",\"flags\":").append(flags)
                .append(",\"versionCode\":").append(versionCode).append(",\"packageCrc\":").append(packageCrc).append(',');
        Fb h = Fb.root(header);
        sb.append("\"header\":{\"sdk\":").append(h.i32(0, 0)).append(',');
        field(sb, "package", h.string(1)).append(',');
        field(sb, "channel", h.string(2)).append(',');
        sb.append("\"versionCode\":").append(h.i32(3, 0)).append(',');
        field(sb, "osVersion", h.string(4)).append(',');
        field(sb, "appKey", h.string(5)).append("},");
        sb.append("\"extendedHeader\":").append(extended.length > 0).append(',');

        sb.append("\"packets\":[");
        int n = m.vectorLength(1);
        for (int i = 0; i < n; i++) {
            Fb entry = m.vectorTable(1, i);
            String name = entry.string(0);
            int offset = entry.i32(1, 0);
            int length = entry.i32(2, 0);
            boolean encrypted = entry.bool(3);
            byte[] data = new byte[length];
            System.arraycopy(payload, packetsStart + offset, data, 0, length);
            if (encrypted) {
                data = aes.doFinal(data);
            } else {
                for (int j = 0; j < data.length; j++) {
                    data[j] ^= 0x7f;
                }
            }
            if (i > 0) {
                sb.append(',');
            }
            sb.append('{');
            field(sb, "name", name).append(",\"encrypted\":").append(encrypted).append(',');
            Fb packet = Fb.root(data);
            if ("ALEX_STATES".equals(name)) {
                sb.append("\"states\":{");
                int count = packet.vectorLength(0);
                for (int j = 0; j < count; j++) {
                    Fb pair = packet.vectorTable(0, j);
                    if (j > 0) {
                        sb.append(',');
                    }
                    field(sb, pair.string(0), pair.string(1));
                }
                sb.append('}');
            } else {
                sb.append("\"events\":[");
                int count = packet.vectorLength(0);
                for (int j = 0; j < count; j++) {
                    Fb e = packet.vectorTable(0, j);
                    if (j > 0) {
                        sb.append(',');
                    }
                    sb.append("{\"id\":").append(e.string(0)).append(",\"params\":").append(eventValue(e.string(1)))
                            .append(",\"time\":").append(e.i64(2)).append(",\"networkType\":").append(e.i8(3))
                            .append(",\"fromId\":").append(e.i32(4, 0)).append(',');
                    field(sb, "session", e.string(5)).append(",\"versionCode\":").append(e.i32(6, 0)).append(',');
                    field(sb, "versionName", e.string(7)).append(',');
                    field(sb, "channel", e.string(8)).append(',');
                    field(sb, "module", e.string(9)).append(',');
                    field(sb, "strategy", e.string(10)).append('}');
                }
                sb.append(']');
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    /** The stored value: base64 of the zlib-compressed JSON of the event's parameters. */
    private static String eventValue(String value) throws IOException {
        if (value == null) {
            return "null";
        }
        byte[] z = Base64.getDecoder().decode(value);
        return new String(new InflaterInputStream(new ByteArrayInputStream(z)).readAllBytes(), StandardCharsets.UTF_8);
    }

    private static PrivateKey privateKey(Exchange x) throws Exception {
        String b64 = new String(x.data("analytics/alex_rsa_private.pk8.b64"), StandardCharsets.US_ASCII).trim();
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64)));
    }

    private static byte[] inflateRaw(byte[] data) throws Exception {
        Inflater inflater = new Inflater(true);
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!inflater.finished()) {
            int k = inflater.inflate(buf);
            if (k == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buf, 0, k);
        }
        inflater.end();
        return out.toByteArray();
    }

    private static StringBuilder field(StringBuilder sb, String name, String value) {
        sb.append(quote(name)).append(':').append(value == null ? "null" : quote(value));
        return sb;
    }

    private static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                q.append('\\').append(c);
            } else if (c < 0x20) {
                q.append(String.format("\\u%04x", (int) c));
            } else {
                q.append(c);
            }
        }
        return q.append('"').toString();
    }

    /**
     * The answer table: slot 1 int code, slot 3 byte flag (1), slot 4 the config table (bool accepted, int max event
     * count, int next-day percent, bool inner events, bool extended parameters, bool screen count dots).
     */
    static byte[] response(int code) {
        ByteBuffer b = ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, 36);
        // vtable of the answer: 5 slots
        b.putShort(4, (short) 14).putShort(6, (short) 16);
        b.putShort(8, (short) 0).putShort(10, (short) 4).putShort(12, (short) 0).putShort(14, (short) 8).putShort(16, (short) 12);
        // vtable of the config: 6 slots
        b.putShort(20, (short) 16).putShort(22, (short) 20);
        b.putShort(24, (short) 4).putShort(26, (short) 8).putShort(28, (short) 12).putShort(30, (short) 16)
                .putShort(32, (short) 17).putShort(34, (short) 18);
        // answer table at 36
        b.putInt(36, 36 - 4).putInt(40, code).put(44, (byte) (code == 0 ? 1 : 0)).putInt(48, 52 - 48);
        // config table at 52
        b.putInt(52, 52 - 20).put(56, (byte) 1).putInt(60, 100).putInt(64, 10).put(68, (byte) 1).put(69, (byte) 1).put(70, (byte) 1);
        return b.array();
    }

    /** A flatbuffers table read by slot number. */
    private static final class Fb {
        private final ByteBuffer bb;
        private final int pos;

        private Fb(ByteBuffer bb, int pos) {
            this.bb = bb;
            this.pos = pos;
        }

        static Fb root(byte[] data) {
            ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            return new Fb(bb, bb.getInt(0));
        }

        private int offset(int slot) {
            int vtable = pos - bb.getInt(pos);
            int voff = 4 + 2 * slot;
            return voff < bb.getShort(vtable) ? bb.getShort(vtable + voff) : 0;
        }

        private int indirect(int at) {
            return at + bb.getInt(at);
        }

        int i32(int slot, int dflt) {
            int o = offset(slot);
            return o != 0 ? bb.getInt(pos + o) : dflt;
        }

        long i64(int slot) {
            int o = offset(slot);
            return o != 0 ? bb.getLong(pos + o) : 0;
        }

        int i8(int slot) {
            int o = offset(slot);
            return o != 0 ? bb.get(pos + o) : 0;
        }

        boolean bool(int slot) {
            return i8(slot) != 0;
        }

        String string(int slot) {
            int o = offset(slot);
            if (o == 0) {
                return null;
            }
            int s = indirect(pos + o);
            return new String(bb.array(), s + 4, bb.getInt(s), StandardCharsets.UTF_8);
        }

        Fb table(int slot) {
            int o = offset(slot);
            return o != 0 ? new Fb(bb, indirect(pos + o)) : null;
        }

        int vectorLength(int slot) {
            int o = offset(slot);
            return o != 0 ? bb.getInt(indirect(pos + o)) : 0;
        }

        Fb vectorTable(int slot, int i) {
            int v = indirect(pos + offset(slot)) + 4 + 4 * i;
            return new Fb(bb, indirect(v));
        }
    }
}
