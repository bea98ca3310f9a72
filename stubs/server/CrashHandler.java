package server;

/**
 * Crash upload: the endpoints of this area, in the format the client code parses.
 * Hosts: c1.sdk.example (the app's CrashReportConfig.getServerHost), c1.sdk-vendor.example (Hera's default host).
 * - POST /crash/upload?tag=&app=&ver=&vc=&cid=&ch= with a zip body (one crash report, org.zalronor.crash.upload.
 *   HeraCrashService): the zip is stored as sent (NNNN.zip), its query under query/NNNN.txt; 200 {"code":0}. The client only
 *   checks for 200. A body that is not a zip gets 400.
 */
final class CrashHandler implements Area {

    @Override
    public void routes(Router router) {
        for (String host : new String[]{"c1.sdk.example", "c1.sdk-vendor.example"}) {
            router.add("POST", host, "/crash/upload", x -> {
                byte[] zip = x.body();
                if (zip.length < 4 || zip[0] != 'P' || zip[1] != 'K') {
                    x.reply(400, "text/plain", "not a zip");
                    return;
                }
                x.save(".zip", zip);
                StringBuilder sb = new StringBuilder();
                for (java.util.Map.Entry<String, String> e : x.params().entrySet()) {
                    sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
                }
                x.store().save(x.host(), x.path() + "/query", ".txt", sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                x.replyJson("{\"code\":0}");
            });
        }
    }
}
