package odin.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;

import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import odin.client.DeviceUtils;
import odin.client.OdinClient;
import odin.client.OdinFacade;
import odin.foreground.UsageRecord;
import odin.schema.EventTable;
import odin.schema.Tag;

import org.elrotec.OdinServerConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sylatec.library.OCB;

@RunWith(RobolectricTestRunner.class)
public class EntryStoreTest {
    private Context context;
    private EntryStore store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        OdinClient.getInstance().init(context);
        OdinClient.getInstance().setServerConfig(new OCB());
        store = new EntryStore(context);
    }

    private static PendingItem item(int type, String key) {
        Parcel p = Parcel.obtain();
        p.writeInt(type);
        p.writeString(key);
        p.writeLong(0);
        p.setDataPosition(0);
        return PendingItem.CREATOR.createFromParcel(p);
    }

    @Test
    public void storedRecordsAreReadBackThroughTheSchemaTables() {
        assertTrue(store.insertMessage(item(3, "level_up").toMessage(), 25));
        FlatBufferBuilder builder = new FlatBufferBuilder();
        builder.finish(Tag.createTag(builder, 42L, DeviceUtils.getIndexOf(builder, "tagged")));
        assertTrue(store.insertMessage(builder, 26));

        EntryStore.QueryResult result = store.queryByTypes(new int[]{25, 26});
        EventTable event = (EventTable) result.getIdsByType().get(25).get(0);
        assertEquals(3, event.getType());
        assertEquals("level_up", event.getKey());
        Tag tag = (Tag) result.getIdsByType().get(26).get(0);
        assertEquals(42L, tag.slot0());
        assertEquals("tagged", tag.slot1());
    }

    @Test
    public void expiredRowsAreGivenForDeletionNotRead() {
        ContentValues values = new ContentValues();
        values.put("d", OdinFacade.encodeBytes(new UsageRecord("p", "c", 1, 2).toBytes()));
        values.put("t2", 9);
        values.put("t1", DeviceUtils.currentTimeSeconds() - 8 * 24 * 3600);
        new OdinDbHelper(context).getWritableDatabase().insert("d", null, values);

        EntryStore.QueryResult result = store.queryByTypes(new int[]{9});
        assertNull(result.getIdsByType().get(9));
        assertEquals(1, result.getIds().size());
        store.saveItems(result.getIds());
        assertNull(store.queryByTypes(new int[]{9}).getIds());
    }

    @Test
    public void usageRecordsNotNewerThanTheLastStoredAreSkipped() {
        long now = System.currentTimeMillis();
        List<UsageRecord> rows = Arrays.asList(new UsageRecord("p", "A", now - 5000, now - 4000), new UsageRecord("p", "B", now - 3000, now - 1000));
        assertTrue(store.replaceAll(rows));
        assertTrue(store.replaceAll(rows));
        assertEquals(2, store.queryByTypes(new int[]{9}).getIdsByType().get(9).size());
    }

    @Test
    public void oversizedFieldsAreNotStoredAndNothingIsStoredUnregistered() {
        char[] longName = new char[300];
        Arrays.fill(longName, 'x');
        long now = System.currentTimeMillis();
        assertTrue(store.replaceAll(Collections.singletonList(new UsageRecord("p", new String(longName), now, now + 1))));
        assertNull(store.queryByTypes(new int[]{9}).getIdsByType().get(9));

        OdinClient.getInstance().setServerConfig(null);
        assertFalse(store.insertMessage(item(1, "k").toMessage(), 25));
        assertFalse(store.replaceAll(new ArrayList<UsageRecord>()));
    }
}
