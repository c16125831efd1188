package com.pelnevel.core.util;

import android.os.Environment;

/**
 * 外部存储是否可用
 */
public class StorageUtils {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isSdCardMounted();
    }

    public static boolean isAvailable() {
        return isSdCardMounted();
    }
}
