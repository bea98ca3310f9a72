package org.velraria.common.io;

import android.content.Context;

import java.io.File;

/**
 * 应用私有目录下（云端下发文件所在目录）的文件
 */
public class FileLocator {

    public static File locate(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }
}
