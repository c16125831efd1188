/*
 * Provides storage helpers: several aliases for one external-storage mounted check, a size
 * formatter that delegates to FileUtils, and a cache clearer that deletes on the calling thread.
 */
package com.pelnevel.core.util;

import android.os.Environment;

import com.pelnevel.core.utils.FileUtils;

import java.io.File;

/**
 * 外部存储是否可用
 */
public class StorageUtils {

    public static boolean isSdCardMounted() {
        // True only when the state is exactly MEDIA_MOUNTED. A read-only mount reports a different
        // state and gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isSdCardMounted();
    }

    public static boolean isAvailable() {
        return isSdCardMounted();
    }

    public static boolean hasSdCard() {
        return isSdCardMounted();
    }

    public static boolean isMounted() {
        return isSdCardMounted();
    }

    /**
     * 文件大小的文字，见 {@link FileUtils#formatSize}
     */
    public static String formatFileSize(long size) {
        return FileUtils.formatSize(size);
    }

    /**
     * 清空目录下的文件；deleteDir 为 true 时连目录本身一起删除
     */
    public static void clearCache(String dirPath, boolean deleteDir) {
        File dir = new File(dirPath);
        if (deleteDir) {
            // Deletes the directory with its contents recursively, then returns early so the
            // children loop below is skipped.
            FileUtils.deleteFile(dir);
            return;
        }
        // listFiles returns null for a missing path or a non-directory, and in that case nothing
        // is deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteFile(child);
            }
        }
    }
}
