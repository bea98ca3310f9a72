package org.dorravio.library.cache.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

import org.dorravio.api.CloudFacade;
import org.dorravio.library.cache.model.CachedFile;
import org.dorravio.library.schema.FileRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rule: a downloaded file whose MD5 differs from the announced one is rejected (state 128, nothing kept). */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void md5MismatchRejectsFile() {
        CloudFacade.init(RuntimeEnvironment.getApplication());
        FlatBufferBuilder b = new FlatBufferBuilder();
        int name = b.createString("md5_check.properties");
        int url = b.createString("https://analytics-update.sdk.example/v6/f/d/cloud_test.properties");
        int md5 = b.createString("0123456789abcdef0123456789abcdef");
        b.startTable(8);
        b.addOffset(0, name, 0);
        b.addOffset(2, url, 0);
        b.addOffset(3, md5, 0);
        b.finish(b.endTable());
        ByteBuffer buf = b.dataBuffer();
        FileRecord record = new FileRecord().init(buf.getInt(buf.position()) + buf.position(), buf);
        CachedFile file = new CachedFile(record);

        DownloadTask task = new DownloadTask(new CacheEntry(file), null);
        task.run();

        assertEquals(128, task.state.get());
        assertFalse(file.getFile().exists());
    }
}
