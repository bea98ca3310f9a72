package odin.store;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.flatbuffers.FlatBufferBuilder;

import odin.client.DeviceUtils;
import odin.schema.EventTable;

public class PendingItem implements Parcelable {

    private int type;
    private String key;
    private long timestamp;

    public final static Creator<PendingItem> CREATOR = new Creator<PendingItem>() {
        @Override
        public PendingItem createFromParcel(Parcel in) {
            return createPendingItem(in);
        }

        @Override
        public PendingItem[] newArray(int size) {
            return newPendingArray(size);
        }

        public PendingItem createPendingItem(Parcel in) {
            return new PendingItem(in);
        }

        public PendingItem[] newPendingArray(int size) {
            return new PendingItem[size];
        }
    };

    protected PendingItem(Parcel in) {
        type = in.readInt();
        key = in.readString();
        timestamp = in.readLong();
    }

    public boolean isValid() {
        return this.type >= 0 && !TextUtils.isEmpty(this.key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(key);
        dest.writeLong(timestamp);
    }

    public FlatBufferBuilder toMessage() {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int stringOffset = DeviceUtils.getIndexOf(builder, key);
        int eventOffset = EventTable.createEvent(builder, type, stringOffset, System.currentTimeMillis());
        builder.finish(eventOffset);
        return builder;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
