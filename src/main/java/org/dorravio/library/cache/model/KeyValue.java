/*
 * Models a key and value that belong to a namespace, built from a NameRecord together with its
 * namespace and update time. toContentValues stores the value as UTF-8 bytes XORed by ValueCodec,
 * and stores the namespace through CloudRecord.Codec.encode. KeyValueDao reverses the XOR with
 * ValueCodec.decode when it reads the value back. ParcelableAttribute carries a decoded key and
 * value pair across a Parcel.
 */
package org.dorravio.library.cache.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.text.Charsets;

import org.dorravio.library.flatbuf.NameRecord;

/**
 * <p>
 * 带命名空间的Key-Value
 * </p>
 */
public final class KeyValue {
    public final String key;
    public final String value;
    public final int count;
    public String namespace;
    private long updateTime;

    /**
     * count comes from the record's level and is stored in column a.
     */
    public KeyValue(NameRecord record, String namespace, long updateTime) {
        this.namespace = namespace;
        this.updateTime = updateTime;
        this.key = record.getName();
        this.value = record.getDescription();
        this.count = record.getLevel();
    }

    public static final class ValueCodec {

        private ValueCodec() {
        }

        // 逐字节与 0x78 异或,直接修改并返回传入的数组
        static byte[] xor(byte[] bs) {
            int length = bs.length;

            for (int i = 0; i < length; ++i) {
                // Applying the same XOR twice restores the byte; for example 0x41 becomes 0x39 and
                // then 0x41 again. One routine therefore both encodes and decodes.
                bs[i] = (byte) (120 ^ bs[i]);
            }

            return bs;
        }

        /**
         * Because xor works in place, the caller's array is overwritten with the decoded bytes.
         */
        public static String decode(byte[] bs) {
            byte[] decoded = xor(bs);
            return new String(decoded, Charsets.UTF_8);
        }
    }

    /**
     * A plain key and value pair that can be written to a Parcel, such as the top entries returned
     * by KeyValueDao.getTopValues.
     */
    public static final class ParcelableAttribute implements Parcelable {
        public final String key;
        public final String value;
        public static final ParcelCreator CREATOR = new ParcelCreator();

        /**
         * Takes the value bytes exactly as stored in column v and decodes them, which also changes
         * the given array.
         */
        public ParcelableAttribute(String key, byte[] bytes) {
            this.key = key;
            this.value = ValueCodec.decode(bytes);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ParcelableAttribute(Parcel parcel) {
            this.key = parcel.readString();
            this.value = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Writes key before value; the Parcel constructor must read them back in that same
            // order.
            parcel.writeString(key);
            parcel.writeString(value);
        }

        @Override
        public String toString() {
            return "ParcelableAttribute{key='" + this.key + "', value='" + this.value + "'}";
        }

        public static final class ParcelCreator implements Parcelable.Creator {

            @Override
            public Object createFromParcel(Parcel parcel) {
                return new ParcelableAttribute(parcel);
            }

            @Override
            public Object[] newArray(int size) {
                return new ParcelableAttribute[size];
            }
        }

        public ParcelableAttribute(String key, String value) {
            this.key = key;
            this.value = value;

        }

    }

    /**
     * The namespace goes through the same CloudRecord.Codec.encode call that KeyValueDao uses in
     * its m_n selections, so rows written here can be found again by namespace.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("k", this.key);
        // A null value throws here, before any column is added.
        byte[] bytes = this.value.getBytes(Charsets.UTF_8);
        values.put("v", ValueCodec.xor(bytes));
        values.put("a", this.count);
        values.put("ut", this.updateTime);
        values.put("m_n", CloudRecord.Codec.encode(this.namespace));
        return values;
    }

    @Override
    public final String toString() {
        return "";
    }
}
