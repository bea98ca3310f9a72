package odin.store;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.av.sign.utils.QuickZipNative;

import java.nio.ByteBuffer;

import odin.client.DeviceUtils;
import odin.client.OdinFacade;
import odin.schema.RecordTable;

import org.velraria.DigestUtils;

import com.google.flatbuffers.FlatBufferBuilder;

public class AppRecord {
    private String appName, packageName, apkPath, signatureHash, extra;
    private byte kind;
    private int versionCode, rowId, flagBits;
    private long installTime, updateTime, sizeBytes;

    public AppRecord(byte[] cargo, int rowId) {
        RecordTable rec = RecordTable.getRootAs(ByteBuffer.wrap(cargo));
        this.appName = rec.getName();
        this.packageName = rec.getPath();
        this.versionCode = rec.getSize();
        this.kind = rec.getFlags();
        this.flagBits = rec.getCount();
        this.signatureHash = rec.getOwner();
        this.apkPath = rec.getLabel();
        this.installTime = rec.getTimestamp();
        this.updateTime = rec.getDuration();
        this.extra = rec.getHash();
        this.rowId = rowId;
        this.sizeBytes = rec.getExpiry();
    }

    public AppRecord(RecordTable app) {
        this.appName = app.getName();
        this.packageName = app.getPath();
        this.versionCode = app.getSize();
        this.kind = app.getFlags();
        this.flagBits = app.getCount();
        this.signatureHash = app.getOwner();
        this.apkPath = app.getLabel();
        this.installTime = app.getTimestamp();
        this.updateTime = app.getDuration();
        this.extra = app.getHash();
        this.sizeBytes = app.getExpiry();

    }

    public AppRecord(PackageManager pm, OdinFacade.PackageInfo2 pi) {

        this.appName = pi.packageName;
        this.packageName = pi.versionName;
        this.versionCode = pi.versionCode;
        this.kind = DeviceUtils.toByte((pi.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) != 0);
        this.signatureHash = DigestUtils.digestBytes(pi.signature);
        this.flagBits = pi.flags;
        // the APK path is only kept for non-system apps
        if (this.kind == 0) {
            this.apkPath = QuickZipNative.a(pi.sourceDir);
        }
        this.installTime = pi.firstInstallTime;
        this.updateTime = pi.lastUpdateTime;
        this.extra = pi.label;
    }

    public boolean isUpToDate() {
        return this.installTime == this.updateTime;
    }

    public byte getKind() {
        return kind;
    }

    public int getFlagBits() {
        return flagBits;
    }

    public String getSignatureHash() {
        return signatureHash;
    }

    public String getApkPath() {
        return apkPath;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public byte[] toBytes() {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int nameOffset = DeviceUtils.getIndexOf(builder, appName);
        int sourceOffset = DeviceUtils.getIndexOf(builder, packageName);
        int signatureOffset = DeviceUtils.getIndexOf(builder, signatureHash);
        int labelOffset = DeviceUtils.getIndexOf(builder, apkPath);
        int hashOffset = DeviceUtils.getIndexOf(builder, extra);

        int offset = RecordTable.createRecord(builder, nameOffset, sourceOffset, versionCode, kind, signatureOffset, labelOffset, flagBits, 0L, 0L, installTime, updateTime, hashOffset, sizeBytes);
        builder.finish(offset);
        return DeviceUtils.readBytes(builder);
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
        AppRecord ref = (AppRecord) obj;
        return (TextUtils.equals(this.appName, ref.appName) && TextUtils.equals(this.packageName, ref.packageName) && this.versionCode == ref.versionCode);
    }

    public long getInstallTime() {
        return installTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
