package org.dorravio.library.core;

import java.util.Arrays;
import java.util.List;

/**
 * 早期版本使用过的配置文件名（云端删除某个键时一并从中清除）
 */
public final class Config {

    private static final List<String> PLACEHOLDERS = Arrays.asList("interlaken", "neptuneplus_pref", "rg", "default");

    public static List<String> getPlaceholders() {
        return PLACEHOLDERS;
    }
}
