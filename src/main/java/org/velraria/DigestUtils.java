package org.velraria;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 摘要工具，digest* 方法返回小写十六进制的MD5
 */
public class DigestUtils {

    public static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static String digestBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return HexUtils.encode(digest("MD5", bytes));
    }

    public static String digestString(String text) {
        if (text == null) {
            return null;
        }
        return digestBytes(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String digestFile(File file) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return HexUtils.encode(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
