package org.dorravio.library;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Response;
import okio.BufferedSink;

import org.app.request.BodyRequest;
import org.dorravio.api.CloudFacade;
import org.dorravio.library.cache.CacheManager;
import org.dorravio.library.cache.DatabaseHelper;
import org.dorravio.library.cache.model.AppVersion;
import org.dorravio.library.cache.model.CachedFile;
import org.dorravio.library.cache.model.CloudRecord;
import org.dorravio.library.cache.model.KeyValue;
import org.dorravio.library.cache2.AppVersionDao;
import org.dorravio.library.cache2.FileRecordDao;
import org.dorravio.library.cache2.KeyValueDao;
import org.dorravio.library.core.CloudManager;
import org.dorravio.library.core.ScheduledTask;
import org.dorravio.library.flatbuf.ListTable;
import org.dorravio.library.flatbuf.NameRecord;
import org.dorravio.library.preload.PreloadManager;
import org.dorravio.library.schema.RootTable;
import org.dorravio.library.storage.ReportUtils;
import org.eldatra.Requester;
import org.eldatra.Result;
import org.f.response.BaseResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端同步：向属性同步地址与文件同步地址发送本机信息和关注的 key，
 * 保存返回的属性（表 a、m）、应用版本（表 aa）和文件（表 f，随后下载），并通知各进程。
 * 两个地址都以 POST 发送 JSON，返回 flatbuffers：属性为 ListTable（其 lists 为各命名空间），文件为 RootTable。
 */
public final class CloudSync {

    public static final CloudSync instance = new CloudSync();

    private volatile SyncUrlProvider urlProvider;

    private CloudSync() {
    }

    /**
     * 设置同步地址，并启动云端引擎
     */
    public void setUrlProvider(SyncUrlProvider provider) {
        this.urlProvider = provider;
        CloudManager.INSTANCE.init(new CloudConfig());
    }

    public ScheduledTask createTask(Context context) {
        return new SyncTask(context);
    }

    private Result<ByteBuffer> post(Context context, String url) {
        HashSet<String> keys = new HashSet<>(CloudManager.INSTANCE.getKeys());
        keys.addAll(CloudService.getKeys());
        return new Requester<>(context, new SyncRequest(url, keys), new BufferParser()).execute2();
    }

    private static SQLiteDatabase openDatabase() {
        DatabaseHelper helper = CacheManager.Companion.getInstance().dbHelper;
        return helper != null ? helper.openDatabase() : null;
    }

    /**
     * 同步属性，返回收到的属性条数（失败为 -1）
     */
    public int syncAttributes(Context context, ScheduledTask.TaskEvent event) {
        SyncUrlProvider provider = urlProvider;
        SQLiteDatabase db = openDatabase();
        if (provider == null || db == null) {
            return -1;
        }
        Result<ByteBuffer> result = post(context, provider.getAttributeSyncUrl());
        if (result == null || result.code != 0 || result.data == null) {
            ReportUtils.reportQuery(event, -1);
            return -1;
        }
        ListTable root = ListTable.getRootAsListTable(result.data);
        List<KeyValue> keyValues = new ArrayList<>();
        HashSet<String> names = new HashSet<>();
        HashMap<String, ArrayList<KeyValue.ParcelableAttribute>> attributes = new HashMap<>();
        int count = root.getListCount();
        for (int i = 0; i < count; i++) {
            ListTable namespace = root.getList(i);
            String name = namespace.getName();
            ArrayList<KeyValue.ParcelableAttribute> list = new ArrayList<>();
            int records = namespace.getRecordCount();
            for (int j = 0; j < records; j++) {
                NameRecord record = namespace.getRecord(j);
                keyValues.add(new KeyValue(record, name, namespace.getStamp()));
                list.add(new KeyValue.ParcelableAttribute(record.getName(), record.getDescription()));
            }
            names.add(name);
            attributes.put(name, list);
            db.insertWithOnConflict("m", null, new CloudRecord(namespace).toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        }
        new KeyValueDao(db).upsertAll(keyValues);
        ReportUtils.reportQuery(event, keyValues.size());
        if (!names.isEmpty()) {
            CloudManager.INSTANCE.broadcastUpdate(context, names, root.getStamp(), attributes);
        }
        return keyValues.size();
    }

    /**
     * 同步文件（与应用版本）并开始下载，返回文件个数（失败为 -1）
     */
    public int syncFiles(Context context, ScheduledTask.TaskEvent event) {
        SyncUrlProvider provider = urlProvider;
        SQLiteDatabase db = openDatabase();
        if (provider == null || db == null) {
            return -1;
        }
        Result<ByteBuffer> result = post(context, provider.getFileSyncUrl());
        if (result == null || result.code != 0 || result.data == null) {
            ReportUtils.reportRequest(event, -1);
            return -1;
        }
        RootTable root = RootTable.getRootAsRootTable(result.data);
        List<AppVersion> apps = new ArrayList<>();
        for (int i = 0; i < root.getItemsLength(); i++) {
            apps.add(new AppVersion(root.getItemTable(i)));
        }
        new AppVersionDao(db).replaceAll(apps);
        AppUpdateHelper.sendStatus(context, false);
        List<CachedFile> files = new ArrayList<>();
        FileRecordDao dao = new FileRecordDao(db);
        for (int i = 0; i < root.getChildrenLength(); i++) {
            CachedFile file = new CachedFile(root.getChildTable(i));
            dao.save(file);
            files.add(file);
        }
        ReportUtils.reportRequest(event, files.size());
        PreloadManager.preloadFiles(files, false);
        return files.size();
    }

    static final class SyncTask extends ScheduledTask {

        SyncTask(Context context) {
            super(context);
        }

        @Override
        public long getInterval() {
            return TimeUnit.HOURS.toMillis(1L);
        }

        @Override
        public String getName() {
            return "sync";
        }

        @Override
        public void execute(TaskEvent event) {
            instance.syncAttributes(context, event);
            instance.syncFiles(context, event);
            markExecuted();
        }
    }

    static final class SyncRequest extends BodyRequest {
        private final String url;
        private final HashSet<String> keys;

        SyncRequest(String url, HashSet<String> keys) {
            this.url = url;
            this.keys = keys;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/json");
        }

        @Override
        public void writeBody(BufferedSink sink) throws IOException {
            Context context = CloudFacade.getContext();
            JSONObject json = new JSONObject();
            try {
                json.put("pkg", context.getPackageName());
                json.put("vc", CloudFacade.getVersionCode());
                json.put("ak", CloudFacade.getAppKey());
                json.put("cid", CloudFacade.getCloudDeviceId());
                json.put("ch", CloudFacade.getCloudSessionId());
                json.put("keys", new JSONArray(keys));
            } catch (JSONException e) {
            }
            sink.writeUtf8(json.toString());
        }

        @Override
        public String getName() {
            return "cloud_sync";
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

    static final class BufferParser extends BaseResponseHandler<ByteBuffer> {

        @Override
        public Result<ByteBuffer> parseResponse(Response response) throws IOException {
            return new Result<>(ByteBuffer.wrap(response.body().bytes()).order(ByteOrder.LITTLE_ENDIAN));
        }
    }
}
