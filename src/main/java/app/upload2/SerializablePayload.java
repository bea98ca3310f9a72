package app.upload2;

import com.google.flatbuffers.FlatBufferBuilder;

import org.zenlatec.analytics.util.StatsPrefs;
import org.eldatra.body.XorOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Packets whose bytes come from a flatbuffer built by encodeInto.
 */
public abstract class SerializablePayload extends PayloadBase {
    protected abstract void encodeInto(FlatBufferBuilder encoder);

    protected boolean shouldCompress() {
        return StatsPrefs.getBoolean(this.getName());
    }

    @Override
    public final byte[] toBytes() {
        byte[] rawBytes = null;
        FlatBufferBuilder encoder = new FlatBufferBuilder();
        this.encodeInto(encoder);
        ByteBuffer buf = encoder.dataBuffer();
        int offset = buf.position();
        rawBytes = buf.array();
        int length = encoder.offset();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Packets that will be encrypted are copied unchanged. All others pass through
        // XorOutputStream with key 0x7f.
        FilterOutputStream os = this.shouldCompress() ? new FilterOutputStream(bos) : new XorOutputStream(bos, (byte) 0x7f);
        try {
            os.write(rawBytes, offset, length);
            os.flush();
            return bos.toByteArray();
        } catch (IOException ex) {
        } finally {
            try {
                os.close();
            } catch (IOException e) {
            }
        }
        // Reached only when writing throws, so null means a write failure.
        return null;
    }
}
