package app.upload2;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.FlatBufferBuilder;

import app.keys.AppKeys;
import app.upload.wire.BoolTable;
import app.upload.wire.ByteRecordTable;
import app.upload.wire.FlaggedTable;
import app.upload.wire.IntPairTable;
import app.upload.wire.LargeRecordTable;
import app.upload.wire.OctetTable;
import app.upload.wire.QuadTable;
import app.upload.wire.TimedTable;
import transport.RequestWriter;
import okhttp3.Request;
import org.zenlatec.analytics.AppConfig;
import org.zenlatec.analytics.biz.ConfigHolder;
import org.zenlatec.analytics.util.PackageUtils;
import org.app.request.Header;
import org.app.request.NetworkRequest;
import org.app.request.RequestConfig;
import org.velraria.Crypto;
import org.velraria.SystemInfo;
import org.f.util.DeviceStatsBuilder;
import org.f.util.SystemUtils;
import org.eldatra.BitFlags;
import org.eldatra.Requester;
import org.eldatra.RetryListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the upload body. It is a framed header followed by a meta table carrying the RSA-wrapped
 * AES key, a plain device header, an optional encrypted header and the packet bytes. Everything is
 * raw-deflated on the way out.
 */
public class EventRequest extends NetworkRequest {
    /**
     * 发送业务请求
     */
    private UploadSource source;
    /**
     * 服务器Url
     */
    private AppConfig settings;
    /**
     * 请求标志位
     */
    private int flags = 0;

    private Requester client;
    private static SecureRandom random = new SecureRandom();
    private RequestConfig serverConfig;
    private int serverType;

    public EventRequest(Context context, AppConfig settings, UploadSource source, int serverType) {
        super(context);
        this.source = source;
        this.settings = settings;
        this.flags = source.getFlags();
        this.serverType = serverType;
    }

    public EventRequest(Context context, AppConfig settings, UploadSource source) {
        this(context, settings, source, 0);
    }

    /**
     * The builder fills its buffer from the end, so the data starts at position() and runs for
     * offset() bytes, not from index 0.
     */
    private static byte[] toByteArray(FlatBufferBuilder encoder) {
        ByteBuffer buf = encoder.dataBuffer();
        byte[] array = buf.array();
        int start = buf.position();
        int length = encoder.offset();
        byte[] result = new byte[length];
        System.arraycopy(array, start, result, 0, length);
        return result;
    }

    @Override
    public List<String> getPackageList(Context context) {
        return settings.getTags();
    }

    @Override
    public String getDeviceId(Context context) {
        return "";
    }

    @Override
    public byte[] getKeyBytes() {
        return PackageUtils.getSignature(this.getContext());
    }

    @Override
    public String getCarrierName(Context context) {
        return settings.getChannel();
    }

    @Override
    public String getManufacturer(Context context) {
        return settings.getClientID();
    }

    @Override
    public String getSdkVersion() {
        return settings.getOldClientID();
    }

    @Override
    public String getUserAgent() {
        return settings.getFakeIp();
    }

    @Override
    public String getName() {
        return "alexAnalytics";
    }

    @Override
    public String getAppKey() {
        return settings.getVersionName();
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public byte getType() {
        return 7;
    }

    @Override
    public byte getXorKey() {
        return 127;
    }

    @Override
    public void writeBody(RequestWriter writer) throws IOException {
        // Level 9 with nowrap true gives raw deflate data without the zlib header or trailer.
        Deflater deflater = new Deflater(9, true);
        DeflaterOutputStream deflaterOutput = new DeflaterOutputStream(writer.getOutput(), deflater);
        DataOutputStream dataOutput = new DataOutputStream(deflaterOutput);
        byte[] payload = this.buildEncryptedBody();
        if (payload == null) return;
        String url = this.getUrl();
        // Field order is the wire format: type byte, body length, body CRC32, package-name CRC32,
        // version code, flags byte, client id, source type, then the body.
        CRC32 crc32 = new CRC32();
        crc32.update(payload);
        // The unsigned 32-bit CRC is narrowed to int, and writeInt still emits the same four
        // bytes.
        int payloadChecksum =  (int) crc32.getValue();
        dataOutput.writeByte(7);
        dataOutput.writeInt(payload.length);
        dataOutput.writeInt(payloadChecksum);
        crc32.reset();
        crc32.update(this.getContext().getPackageName().getBytes());
        dataOutput.writeInt((int) crc32.getValue());
        dataOutput.writeInt(SystemInfo.getVersionCode(this.getContext()));
        dataOutput.writeByte(this.flags);
        String clientId = this.source.getClientId();
        // writeBytes keeps only the low byte of each char and writes no length, so the id runs
        // straight into the type int. A null id writes nothing.
        dataOutput.writeBytes(clientId == null ? "" : clientId);
        dataOutput.writeInt(this.source.getType());
        dataOutput.write(payload);
        dataOutput.flush();
        deflaterOutput.finish();
        deflater.end();
        long bytesWritten = writer.getCounter().getCount();
        // Progress is reported only when setClient supplied a client that has a listener.
        if (this.client != null) {
            RetryListener listener = this.client.getListener();
            if (listener != null) {
                listener.onProgress(url, bytesWritten);
            }
        }
        writer.flush();
    }

    @Override
    protected byte[] getPayload() {
        return new byte[0];
    }

    /**
     * Body layout: an int length and the meta flatbuffer, an int length and the plain header, an
     * int length and the encrypted header (0 when absent), then every packet back to back. Each
     * packet's offset and length in the meta table locate it.
     */
    private byte[] buildEncryptedBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        // A fresh AES key and random IV are made per request. The key travels RSA-encrypted and
        // the IV Base64-encoded in the meta record.
        byte[] aesKey = Crypto.AesCipher.generateAesKey();
        Cipher aesCipher = null;
        SecretKeySpec secretKeySpec = null;
        byte[] iv = null;
        try {
            aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            iv = new byte[aesCipher.getBlockSize()];
            random.nextBytes(iv);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            secretKeySpec = new SecretKeySpec(aesKey, "AES");
            // Mode 1 is Cipher.ENCRYPT_MODE. Any failure here is ignored, and packets that need
            // encryption then go out as zero bytes.
            aesCipher.init(1, secretKeySpec, ivParameterSpec);
        } catch (Exception ignored) {
        }
        FlatBufferBuilder encoder = new FlatBufferBuilder();
        List<PayloadBase> packets = this.source.getPackets();
        int packetCount = packets.size();
        int[] metaIds = new int[packetCount];
        byte[][] payloads = new byte[packetCount][];
        // Running start of each packet within the packet section. For example, packets of 40 and
        // 25 bytes get offsets 0 and 40.
        int payloadOffset = 0;
        int index = 0;

        for (PayloadBase packet : packets) {
            String name = packet.getName();
            byte[] packetBytes = packet.toBytes();
            if ((packetBytes == null || packetBytes.length == 0) && packetBytes == null) {
                packetBytes = new byte[0];
            }
            boolean encrypted = false;
            // When shouldCompress is true the packet is AES-encrypted. If encryption fails, zero
            // bytes are sent with the flag false, not the plain data.
            boolean needsEncryption = packet.shouldCompress();
            if (needsEncryption) {
                if (aesCipher != null) {
                    try {
                        packetBytes = aesCipher.doFinal(packetBytes);
                        encrypted = true;
                    } catch (Exception e) {
                    }
                }
                if (!encrypted) {
                    packetBytes = new byte[0];
                }
            }
            int length = packetBytes.length;
            int offset = payloadOffset;
            payloadOffset += length;
            int nameRef = SystemUtils.encodeStringOrZero(encoder, name);
            int metaEntry = FlaggedTable.createFlagged(encoder, nameRef, offset, length, encrypted);
            metaIds[index] = metaEntry;
            payloads[index] = packetBytes;
            index++;
        }
        Header publicKeyHolder = AppKeys.publicKeyHolder;
        // A cached key file wins over the built-in holder. Its type is written into the record
        // alongside the wrapped key.
        Header simKey = SystemUtils.readCachedFile(this.getContext(), "alex_public_key", publicKeyHolder.type);
        if (simKey == null) {
            simKey = publicKeyHolder;
        }
        byte[] rsaEncrypted = Crypto.RsaCipher.rsaEncrypt(simKey.payload, aesKey);
        // Flag 3 is Base64.NO_PADDING | NO_WRAP: no trailing '=' and no line breaks.
        String rsaEncoded = Base64.encodeToString(rsaEncrypted, 3);
        String ivEncoded = Base64.encodeToString(iv, 3);
        int keyRecord = ByteRecordTable.createRecord(encoder, (byte) 1, (byte) 1,
                                                     SystemUtils.encodeStringOrZero(encoder, rsaEncoded),
                                                     simKey.type,
                                                     SystemUtils.encodeStringOrZero(encoder, ivEncoded));
        // Meta entries follow packet order, the same order in which the packet bytes are appended
        // below.
        int dataVector = IntPairTable.createIntVector(encoder, metaIds);
        int metaContainer = IntPairTable.createPair(encoder, keyRecord, dataVector);
        encoder.finish(metaContainer);

        byte[] metaBytes = EventRequest.toByteArray(encoder);

        try {
            dos.writeInt(metaBytes.length);
            dos.write(metaBytes);
            // Must run before buildEncryptedHeader, because it refreshes serverConfig, which that
            // method reads.
            byte[] stripped = this.buildPlainHeader();
            dos.writeInt(stripped.length);
            dos.write(stripped);
            if (this.source.hasPlatformParams()) {
                // Reuses aesCipher. doFinal returns it to its initialized state, so the same key
                // and IV apply.
                byte[] encrypted = this.buildEncryptedHeader(aesCipher);
                dos.writeInt(encrypted.length);
                dos.write(encrypted);
            } else {
                dos.writeInt(0);
            }
            for (byte[] packetData : payloads) {
                dos.write(packetData);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            // On a write failure an empty body is returned, and writeBody still frames and sends
            // it.
            return new byte[0];
        }
    }

    /**
     * Requires serverConfig from buildPlainHeader. The profile, device and option tables stay
     * plain. Only buildPayload's output is encrypted and stored as Base64. Returns an empty array
     * if encryption throws.
     */
    private byte[] buildEncryptedHeader(Cipher cipher) {
        FlatBufferBuilder encoder = new FlatBufferBuilder();
        RequestConfig.Profile config = this.serverConfig.request;
        int n3 = SystemUtils.encodeStringOrZero(encoder, config.appSecret);
        int n2 = config.debuggable;
        int n4 = config.flags;
        int n5 = config.mode;
        String n6 = config.label;
        String n7 = config.tag;
        String n8 = config.token;
        long n9 = System.currentTimeMillis();
        int n10 = config.port;
        int n11 = config.width;
        int n12 = config.height;
        String n13 = Build.VERSION.RELEASE;
        boolean n15 = config.secure;
        boolean n14 = config.enabled;

        // The narrowing casts keep only the low bits: flags and mode become a byte, and port a
        // short, so port 40000 becomes -25536.
        int profileIndex = LargeRecordTable.createLargeRecord(encoder,
        n3,
                n2 != 0,
                (byte) n4,
                (byte) n5,
        SystemUtils.encodeStringOrZero(encoder, n6),
                SystemUtils.encodeStringOrZero(encoder, n7),
                SystemUtils.encodeStringOrZero(encoder, n8),
                n9,
                (short) n10,
                n11,
                n12,
                SystemUtils.encodeStringOrZero(encoder, n13),
                n15,
                n14,
                0L,
                0L,
                0);
        RequestConfig.DeviceInfo hw = this.serverConfig.body;
        int permContainer = 0;
        List<String> permissions = hw.permissions;
        // A null permission list leaves permContainer at 0, which is passed to the table as offset
        // 0.
        if (permissions != null) {
            int permissionCount = permissions.size();
            int[] permissionRefs = new int[permissionCount];
            int permIndex = 0;
            int idx = 0;
            while (permIndex < permissionCount) {
                int permRef = SystemUtils.encodeStringOrZero(encoder, permissions.get(permIndex));
                permissionRefs[idx++] = permRef;
                ++permIndex;
            }
            permContainer = TimedTable.createIntVector(encoder, permissionRefs);
        }


        int hwIndex = TimedTable.createTimed(encoder,
                SystemUtils.encodeStringOrZero(encoder, "alexAnalytics"),
                SystemUtils.encodeStringOrZero(encoder, hw.language),
                SystemUtils.encodeStringOrZero(encoder, hw.country),
                hw.firstInstallTime,
                hw.lastUpdateTime,
                hw.screenDensity,
                permContainer,
                SystemUtils.encodeStringOrZero(encoder, hw.manufacturer),
                SystemUtils.encodeStringOrZero(encoder, hw.model));
        RequestConfig.Option option = this.serverConfig.spec;
        int auxIndex = BoolTable.createBools(encoder, 0, option.enabled, option.verbose, 0, option.level);
        byte[] buildInfo = SystemUtils.buildPayload(this);
        try {
            byte[] encrypted = cipher.doFinal(buildInfo);
            int buildEntry = QuadTable.createQuad(encoder, profileIndex, hwIndex, auxIndex, SystemUtils.encodeStringOrZero(encoder, Base64.encodeToString(encrypted, 3)));
            encoder.finish(buildEntry);
            return EventRequest.toByteArray(encoder);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Side effect: replaces serverConfig from DeviceStatsBuilder before the plain header is
     * encoded.
     */
    private byte[] buildPlainHeader() {
        this.serverConfig = DeviceStatsBuilder.buildStats(this.getContext(), this);
        FlatBufferBuilder encoder = new FlatBufferBuilder();
        RequestConfig.DeviceInfo deviceInfo = this.serverConfig.body;
        RequestConfig.Profile config = this.serverConfig.request;
        int sdkInt = Build.VERSION.SDK_INT;
        String packageName = this.getContext().getPackageName();
        String channel = deviceInfo.channel;
        int versionCode = deviceInfo.versionCode;
        String osVersion = deviceInfo.osVersion;
        String appKey = config.appKey;
        String deviceId = deviceInfo.deviceId;
        String serial = deviceInfo.serial;
        int p1 = SystemUtils.encodeStringOrZero(encoder, packageName);
        int p2 = SystemUtils.encodeStringOrZero(encoder, channel);
        int p3 = SystemUtils.encodeStringOrZero(encoder, osVersion);
        int p4 = SystemUtils.encodeStringOrZero(encoder, appKey);
        int p5 = SystemUtils.encodeStringOrZero(encoder, deviceId);
        int p6 = SystemUtils.encodeStringOrZero(encoder, serial);
        int octetIndex = OctetTable.createOctet(encoder, sdkInt, p1, p2, versionCode, p3, p4, p5, p6);
        encoder.finish(octetIndex);
        return EventRequest.toByteArray(encoder);
    }

    @Override
    public String getUrl() {
        // serverType 1 selects the second url, and 0 or any other value the primary one.
        // isSignatureValid decides whether ConfigHolder constants or settings urls are used.
        return ConfigHolder.isSignatureValid(getContext()) ? this.serverType == 0 ? ConfigHolder.getFirstConstant() : (this.serverType == 1 ? ConfigHolder.getSecondConstant() : ConfigHolder.getFirstConstant()) : (this.serverType == 0 ? this.settings.getServerUrl() : (this.serverType == 1 ? this.settings.getAdvertisementServerUrl() : this.settings.getServerUrl()));
    }

    @Override
    public void configureBuilder(Request.Builder builder) {
        builder.header("Content-Encoding", "gzip");
    }

    @Override
    public void setClient(Requester client) {
        this.client = client;
    }

    @Override
    protected BitFlags createNetworkState() {
        return BitFlags.defaults().add(13312);
    }
}
