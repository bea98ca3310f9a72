package org.f.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.app.request.Header;
import org.app.request.NetworkRequest;

public class SystemUtils {

    /**
     * 空字符串不写入，返回0
     */
    public static int encodeStringOrZero(FlatBufferBuilder builder, String value) {
        return TextUtils.isEmpty(value) ? 0 : builder.createString(value);
    }

    /**
     * 读取应用私有目录下缓存的数据文件（如服务器下发的公钥）
     */
    public static Header readCachedFile(Context context, String name, byte type) {
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new Header(type, FileUtils.readFileToByteArray(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 请求方的标识信息，逐项写出
     */
    public static byte[] buildPayload(NetworkRequest request) {
        Context context = request.getContext();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bos);
        try {
            out.writeByte(request.getType());
            out.writeUTF(nonNull(request.getAppKey()));
            out.writeUTF(nonNull(request.getChannel()));
            out.writeUTF(nonNull(request.getDeviceId(context)));
            out.writeUTF(nonNull(request.getCarrierName(context)));
            out.writeUTF(nonNull(request.getManufacturer(context)));
            out.writeUTF(nonNull(request.getSdkVersion()));
            out.writeUTF(nonNull(request.getUserAgent()));
            byte[] key = request.getKeyBytes();
            out.writeInt(key != null ? key.length : 0);
            if (key != null) {
                out.write(key);
            }
            List<String> packages = request.getPackageList(context);
            out.writeInt(packages != null ? packages.size() : 0);
            if (packages != null) {
                for (String p : packages) {
                    out.writeUTF(nonNull(p));
                }
            }
            out.flush();
        } catch (IOException e) {
        }
        return bos.toByteArray();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
