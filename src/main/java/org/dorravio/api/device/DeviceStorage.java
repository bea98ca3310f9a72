package org.dorravio.api.device;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 云端文件的读取入口，由云端模块注入实现
 */
public class DeviceStorage {

    public interface Opener {
        InputStream openStream(Context context, String id) throws IOException;
    }

    private static volatile Opener opener;

    public static void setOpener(Opener o) {
        opener = o;
    }
}
