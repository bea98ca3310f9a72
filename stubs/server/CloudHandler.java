package server;

import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Cloud config sync: the endpoints of this area, in the format the client code parses
 * (org.dorravio.library.CloudSync). Hosts: analytics-update.sdk.example and analytics-update.sdk-vendor.example.
 * - POST /v6/c/u  attribute sync. Body JSON {"pkg","vc","ak","cid","ch","keys":[...]} (stored as sent). Answer: a
 *   flatbuffers ListTable whose lists are the requested namespaces the server holds, each from
 *   data/cloud/attr/<namespace>.properties (records name = key, description = value).
 * - POST /v6/f/u  file sync. Same body (stored). Answer: a flatbuffers RootTable whose items are the app versions of
 *   data/cloud/apps/<package>.properties (keys: the fields of the client's AppVersion) and whose children are FileRecords
 *   for every file in data/cloud/files/ (download url on this host, MD5 of its bytes, size); a file listed in
 *   data/cloud/md5-override.properties is announced with that MD5 instead (to exercise the client's MD5 check).
 * - GET /v6/f/d/<name>  the bytes of data/cloud/files/<name>, 404 if the server has no such file.
 * (PrivacyUploader's host analytics-pri-api.sdk.example is answered by OdinHandler.)
 */
final class CloudHandler implements Area {

    private static final Pattern KEYS = Pattern.compile("\"keys\"\\s*:\\s*\\[(.*?)\\]", Pattern.DOTALL);
    private static final Pattern STRING = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern APP_KEY = Pattern.compile("\"ak\"\\s*:\\s*\"([^\"]*)\"");
    /** EntryTable slots in order, by the AppVersion field each fills; versionCode, downloadSize and flags are ints. */
    private static final String[] APP_FIELDS = {"packageName", "versionCode", "versionName", "downloadUrl", "downloadMd5",
            "downloadSize", "md5", "title", "subtitle", "iconUrl", "description", "changelog", "extra", "nextIconUrl",
            "nextTitle", "nextSubtitle", "linkUrl", "linkIcon", "flags"};

    @Override
    public void routes(Router router) {
        for (String host : new String[]{"analytics-update.sdk.example", "analytics-update.sdk-vendor.example"}) {
            router.add("POST", host, "/v6/c/u", CloudHandler::attributes);
            router.add("POST", host, "/v6/f/u", CloudHandler::files);
            router.add("GET", host, "/v6/f/d/*", CloudHandler::download);
        }
    }

    private static void attributes(Exchange x) throws IOException {
        String body = x.bodyText();
        x.save(".json", body);
        List<Object[]> namespaces = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (String key : keys(body)) {
            Path file = x.store().dataFile("cloud/attr/" + key + ".properties");
            if (!Files.isRegularFile(file)) {
                continue;
            }
            Properties p = new Properties();
            p.load(new StringReader(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
            List<Object[]> records = new ArrayList<>();
            for (String name : new java.util.TreeSet<>(p.stringPropertyNames())) {
                records.add(new Object[]{name, p.getProperty(name), 0});
            }
            // ListTable: 0 name, 1 id, 2 values[int], 3 flags, 4 stamp, 5 records, 6 lists
            namespaces.add(new Object[]{key, 1, new int[0], records.size(), now, records, null});
        }
        Object[] root = {"", 0, null, namespaces.size(), now, null, namespaces};
        x.reply(200, "application/octet-stream", new Fb().finish(root));
    }

    private static void files(Exchange x) throws IOException {
        String body = x.bodyText();
        x.save(".json", body);
        Matcher ak = APP_KEY.matcher(body);
        String appKey = ak.find() ? ak.group(1) : null;
        Properties override = new Properties();
        Path overrides = x.store().dataFile("cloud/md5-override.properties");
        if (Files.isRegularFile(overrides)) {
            override.load(new StringReader(new String(Files.readAllBytes(overrides), StandardCharsets.UTF_8)));
        }
        List<Object[]> records = new ArrayList<>();
        Path dir = x.store().dataFile("cloud/files");
        if (Files.isDirectory(dir)) {
            List<Path> paths = new ArrayList<>();
            try (Stream<Path> s = Files.list(dir)) {
                s.filter(Files::isRegularFile).sorted().forEach(paths::add);
            }
            for (Path p : paths) {
                byte[] data = Files.readAllBytes(p);
                String name = p.getFileName().toString();
                String md5 = override.getProperty(name, md5(data));
                String url = x.scheme() + "://" + x.host() + "/v6/f/d/" + name;
                // FileRecord: 0 fileName, 1 fileSize, 2 downloadUrl, 3 downloadMd5, 4 downloadSize, 5 md5, 6 appKey, 7 lastModified
                records.add(new Object[]{name, data.length, url, md5, data.length, md5, appKey, Files.getLastModifiedTime(p).toMillis()});
            }
        }
        List<Object[]> apps = new ArrayList<>();
        Path appDir = x.store().dataFile("cloud/apps");
        if (Files.isDirectory(appDir)) {
            List<Path> paths = new ArrayList<>();
            try (Stream<Path> s = Files.list(appDir)) {
                s.filter(p -> p.toString().endsWith(".properties")).sorted().forEach(paths::add);
            }
            for (Path p : paths) {
                Properties app = new Properties();
                app.load(new StringReader(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)));
                Object[] entry = new Object[APP_FIELDS.length];
                for (int i = 0; i < APP_FIELDS.length; i++) {
                    String value = app.getProperty(APP_FIELDS[i]);
                    boolean number = i == 1 || i == 5 || i == 18;
                    entry[i] = value == null ? null : number ? (Object) Integer.valueOf(value.trim()) : value;
                }
                apps.add(entry);
            }
        }
        // RootTable: 0 status text, 1 short, 2 short, 3 items (app versions), 4 children (files), 5 count, 6 server time
        Object[] root = {"ok", null, null, apps, records, records.size(), System.currentTimeMillis()};
        x.reply(200, "application/octet-stream", new Fb().finish(root));
    }

    private static void download(Exchange x) throws IOException {
        String name = x.path().substring("/v6/f/d/".length());
        Path file = x.store().dataFile("cloud/files/" + name);
        if (name.isEmpty() || name.contains("/") || !Files.isRegularFile(file)) {
            x.reply(404, "text/plain", "no such file: " + name);
            return;
        }
        x.reply(200, "application/octet-stream", Files.readAllBytes(file));
    }

    private static List<String> keys(String body) {
        List<String> keys = new ArrayList<>();
        Matcher m = KEYS.matcher(body);
        if (m.find()) {
            Matcher s = STRING.matcher(m.group(1));
            while (s.find()) {
                String key = s.group(1);
                if (key.matches("[A-Za-z0-9_.\\-]+")) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Just enough of a flatbuffers writer, laid out front to back (each vtable just before its table, every referenced
     * object after its referrer, so all offsets are positive). A table is an Object[] of its fields by slot: Integer,
     * Long, String, int[] (vector of ints), List of Object[] (vector of tables), Object[] (table) or null (absent).
     */
    static final class Fb {
        private ByteBuffer b = ByteBuffer.allocate(1 << 16).order(ByteOrder.LITTLE_ENDIAN);
        private int pos = 4;

        byte[] finish(Object[] root) {
            int at = table(root);
            b.putInt(0, at);
            return Arrays.copyOf(b.array(), pos);
        }

        private void ensure(int more) {
            if (pos + more + 8 > b.capacity()) {
                ByteBuffer n = ByteBuffer.allocate(Math.max(b.capacity() * 2, pos + more + 1024)).order(ByteOrder.LITTLE_ENDIAN);
                n.put(b.array(), 0, b.capacity());
                b = n;
            }
        }

        private static int align(int p, int a) {
            return (p + a - 1) / a * a;
        }

        private int table(Object[] fields) {
            int n = fields.length;
            int[] off = new int[n];
            int size = 4;
            for (int i = 0; i < n; i++) {
                if (fields[i] != null) {
                    off[i] = size;
                    size += fields[i] instanceof Long ? 8 : 4;
                }
            }
            int vt = align(pos, 2);
            int vtSize = 4 + 2 * n;
            int at = align(vt + vtSize, 4);
            ensure(at - pos + size);
            b.putShort(vt, (short) vtSize);
            b.putShort(vt + 2, (short) size);
            for (int i = 0; i < n; i++) {
                b.putShort(vt + 4 + 2 * i, (short) off[i]);
            }
            b.putInt(at, at - vt);
            pos = at + size;
            for (int i = 0; i < n; i++) {
                Object v = fields[i];
                int fp = at + off[i];
                if (v instanceof Integer) {
                    b.putInt(fp, (Integer) v);
                } else if (v instanceof Long) {
                    b.putLong(fp, (Long) v);
                } else if (v != null) {
                    int target = object(v);
                    b.putInt(fp, target - fp);
                }
            }
            return at;
        }

        @SuppressWarnings("unchecked")
        private int object(Object v) {
            if (v instanceof Object[]) {
                return table((Object[]) v);
            }
            pos = align(pos, 4);
            int at = pos;
            if (v instanceof String) {
                byte[] s = ((String) v).getBytes(StandardCharsets.UTF_8);
                ensure(4 + s.length + 1);
                b.putInt(at, s.length);
                System.arraycopy(s, 0, b.array(), at + 4, s.length);
                b.put(at + 4 + s.length, (byte) 0);
                pos = at + 4 + s.length + 1;
            } else if (v instanceof int[]) {
                int[] a = (int[]) v;
                ensure(4 + 4 * a.length);
                b.putInt(at, a.length);
                for (int i = 0; i < a.length; i++) {
                    b.putInt(at + 4 + 4 * i, a[i]);
                }
                pos = at + 4 + 4 * a.length;
            } else {
                List<Object[]> list = (List<Object[]>) v;
                ensure(4 + 4 * list.size());
                b.putInt(at, list.size());
                pos = at + 4 + 4 * list.size();
                for (int i = 0; i < list.size(); i++) {
                    int t = table(list.get(i));
                    int ep = at + 4 + 4 * i;
                    b.putInt(ep, t - ep);
                }
            }
            return at;
        }
    }
}
