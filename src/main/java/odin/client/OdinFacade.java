package odin.client;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.nio.ByteBuffer;
import java.util.zip.CRC32;

/**
 * Encoding of the records kept in odin.db: the app list ("a") is stored nibble-swapped; the pending records ("d")
 * carry a CRC32 in front as well, so that a damaged row decodes to null and is dropped.
 */
public final class OdinFacade {

    private OdinFacade() {
    }

    /** Swaps the two halves of every byte; applied twice it gives the input back. */
    public static byte[] generateBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (((data[i] & 0x0f) << 4) | ((data[i] & 0xf0) >> 4));
        }
        return out;
    }

    public static byte[] encodeBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        CRC32 crc = new CRC32();
        crc.update(data);
        return ByteBuffer.allocate(4 + data.length).putInt((int) crc.getValue()).put(generateBytes(data)).array();
    }

    public static byte[] decodeBytes(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        ByteBuffer bb = ByteBuffer.wrap(data);
        int sum = bb.getInt();
        byte[] raw = new byte[data.length - 4];
        bb.get(raw);
        raw = generateBytes(raw);
        CRC32 crc = new CRC32();
        crc.update(raw);
        return (int) crc.getValue() == sum ? raw : null;
    }

    /** What the app list keeps of an installed package. */
    public static class PackageInfo2 {
        public String packageName;
        public String versionName;
        public int versionCode;
        public int flags;
        public byte[] signature;
        public String sourceDir;
        public long firstInstallTime;
        public long lastUpdateTime;
        public String label;

        public PackageInfo2(PackageManager pm, PackageInfo pi) {
            this.packageName = pi.packageName;
            this.versionName = pi.versionName;
            this.versionCode = pi.versionCode;
            this.firstInstallTime = pi.firstInstallTime;
            this.lastUpdateTime = pi.lastUpdateTime;
            Signature[] signatures = pi.signatures;
            this.signature = signatures != null && signatures.length > 0 ? signatures[0].toByteArray() : new byte[0];
            if (pi.applicationInfo != null) {
                this.flags = pi.applicationInfo.flags;
                this.sourceDir = pi.applicationInfo.sourceDir;
                this.label = String.valueOf(pi.applicationInfo.loadLabel(pm));
            }
        }
    }
}
