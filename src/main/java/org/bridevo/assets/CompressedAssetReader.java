package org.bridevo.assets;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.commons.io.IOUtils;
import android.support.v4.util.LruCache;

public class CompressedAssetReader {

    /**
     * Loads a compressed asset into a ByteBuffer.
     * A file of the same name in the file system is used instead of the asset
     * when its header number is higher than the asset's.
     * Format is
     *
     * ________________ Header ________________
     * [Marker (1 byte, must be 2)]
     * [Header number (4 bytes)]
     * [Uncompressed buffer size (2 bytes)]
     * [Uncompressed buffer checksum (CRC32) (4 bytes)]
     * ________________ Data ________________
     * [Raw deflate data ... ]
     *
     * @param context Android context
     * @param filename filename of the asset
     * @return loaded asset in a byte buffer, or null if nothing could be loaded
     */
	public static ByteBuffer loadBuffer(Context context, String filename) {
        // Returns the stream already positioned past the marker and header number, which is where
        // inflate expects to start reading.
        InputStream in = openBestStream(context, filename);
        ByteBuffer buffer = null;
        if (in != null) {
            buffer = inflate(in);
            IOUtils.closeQuietly(in);
        }
        return buffer;
	}



    public static int maxSize(Context context, String filename) {
    	// Each side gives 0 when its source cannot be opened and -1 when its marker is not 2.
    	return Math.max(readAssetSize(context, filename), findFileSize(context, filename));
    }



    public static int readAssetSize(Context context, String filename) {
        // The cache key is the filename alone, and it holds asset header numbers only; file
        // numbers are read fresh each time.
        Integer val = (Integer) cache.get(filename);
        if (val != null) {
            return val;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(filename);
            val = readVersionedInt(in);
            // A -1 from a wrong marker is not cached, so it is read again next time; open failures
            // return 0, also uncached.
            if (val > -1) // read OK? - add to cache
                cache.put(filename, val);
            return val;
        } catch (Exception e) {
            return 0;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }



    public static int findFileSize(Context context, String filename) {
        int val = 0;
        File file = resolver != null ?
                resolver.resolve(context, filename) :
                context.getFileStreamPath(filename);

        if (file != null && file.isFile()) {
            val = readFileHeaderSize(file);
        }
        return val;
    }



    public static int readFileHeaderSize(File file) {
        InputStream in = null;
        int val = 0;
        try {
            in = new FileInputStream(file);
            val = readVersionedInt(in);
        } catch (Exception e) {
        } finally {
            if (in != null)
                try { in.close(); } catch (IOException e) {}
        }
        return val;
    }



    private static InputStream openBestStream(Context context, String filename) {
        InputStream in = null;
        int versionAsset = 0;
        try {
            in = context.getAssets().open(filename);
            // Stays 0 if the asset cannot be opened, or becomes -1 if its marker is wrong.
            versionAsset = readVersionedInt(in);
        } catch (Exception e) {
        }
        File touse = null;
        // With no resolver, the file is looked up in the app's private files directory.
        if (resolver != null)
            touse = resolver.resolve(context, filename);
        else
            touse = context.getFileStreamPath(filename);

        if (touse != null && touse.isFile()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(touse);
                int versionDb = readVersionedInt(fis);
                // The file must be strictly higher; on a tie the asset is used. When the file is
                // chosen, its stream is left just after its header number.
                if (versionDb > versionAsset) {
                    IOUtils.closeQuietly(in);
                    in = fis;
                } else {
                    IOUtils.closeQuietly(fis);
                }
            } catch (Exception e) {
            }
        }
        return in;
    }



    private static ByteBuffer inflate(InputStream in) {
        ByteBuffer buffy = null;
        InflaterInputStream inflaterInputStream = null;
        try {
            DataInputStream dis = new DataInputStream(in);
            // Up to 65535 bytes, since the size field is an unsigned short.
            int bufferSize = dis.readUnsignedShort();
            // Built from two unsigned halves so the value stays in 0..2^32-1 like
            // CRC32.getValue(); readInt would make a high-bit CRC negative. E.g. 0x8000 and 0x0001
            // give 0x80000001.
            long checkValue = ((long)dis.readUnsignedShort() << 16) | dis.readUnsignedShort();
            byte[]target = new byte[bufferSize];
            // nowrap: the data is raw deflate with no zlib header or trailer.
            Inflater inflater = new Inflater(true);
            // Reads from in directly; DataInputStream does not buffer, so in is right after the
            // checksum.
            inflaterInputStream = new InflaterInputStream(in, inflater);
            // Throws if the data inflates to fewer than bufferSize bytes, so the result is null.
            IOUtils.readFully(inflaterInputStream, target);
            CRC32 crc = new CRC32();
            crc.update(target);
            // A checksum mismatch returns null rather than a partial buffer.
            if (crc.getValue() == checkValue) {
                buffy = ByteBuffer.wrap(target);
            }
        } catch (Exception e) {
        } finally {
            IOUtils.closeQuietly(inflaterInputStream);
        }
        return buffy;
    }



    /**
     * Reads the integer that follows a leading marker byte.
     * Returns -1 if the marker is not 2 or reading fails.
     */
    private static int readVersionedInt(InputStream in) {
        try {
            if (in.read() == 2) {
                // DataInputStream does not read ahead, so exactly four bytes are taken from in.
                return new DataInputStream(in).readInt();
            }
        } catch (Exception e) {
        }
        return -1;
    }



    public static void setResolver(FileResolver resolver) {
        CompressedAssetReader.resolver = resolver;
    }



    public static interface FileResolver {
        File resolve(Context context, String filename);
    }



    /**
     * Holds up to 1024 entries, as LruCache counts each entry as 1 by default.
     */
    private static final LruCache<String, Integer> cache = new LruCache<>(1024);
    private static FileResolver resolver;
}
