/*
 * Groups file helpers for picked images, stream copying, recursive delete and size, cache
 * clearing, md5 and bitmap saving. getImagePath resolves a gallery result in up to three steps and
 * uses writeStreamToFile for the last one. deleteFile and getFolderSize walk directories the same
 * recursive way, and formatSize turns byte totals into text. deleteCache is the one method that
 * works off the calling thread, posting its callback to the main looper. The constructors keep no
 * state.
 */
package com.pelnevel.core.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import com.pelnevel.core.image.ImageLoader;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageAvailable() {
        return isSdCardMounted();
    }

    /**
     * 相册返回的图片路径：file 直接取路径，content 查媒体库，查不到时复制到缓存目录
     */
    public static String getImagePath(Context context, Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // A file scheme, or a URI with no scheme, is taken as a plain filesystem path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the media store only for the DATA column. If the column is missing, the value
            // is null, or the query throws, control falls through to the copy below.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            // The copy is named after the current time in milliseconds with a .png suffix,
            // whatever the real image format is.
            String path = new File(context.getCacheDir(), System.currentTimeMillis() + ".png").getPath();
            // writeStreamToFile closes the opened stream itself; if the copy fails or the URI
            // cannot be opened, null is returned.
            return writeStreamToFile(context.getContentResolver().openInputStream(uri), path) ? path : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 写入文件（按需建目录），成功返回 true
     */
    public static boolean writeStreamToFile(InputStream in, String path) {
        OutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                // Parent directories are created first so that FileOutputStream does not fail on a
                // missing folder.
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                // Closes the caller's input stream too, whether or not the copy succeeded, so
                // callers must not reuse it.
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted before the directory itself because File.delete does not remove a
        // non-empty directory.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 文件或目录的总字节数
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Sums file lengths recursively. A directory whose listing is null, for example
                // because it is unreadable, adds 0.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 如 0B、12.5KB、3.20MB
     */
    public static String formatSize(long size) {
        // Uses powers of 1024: 1023 gives 1023B, 12800 / 1024 = 12.5 gives 12.5KB, and 3355443
        // gives 3.20MB. The GB bound uses a long constant so the product does not overflow int.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.CHINA, "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    public static String getFileSize(String path) {
        return formatSize(getFolderSize(new File(path)));
    }

    /**
     * 清除缓存结束后的回调（在主线程）
     */
    public interface AfterCleanFile {
        void doSomething();
    }

    public FileUtils() {
    }

    /**
     * The context is ignored; like the no-argument constructor, this only creates an instance for
     * the instance methods below.
     */
    public FileUtils(Context context) {
    }

    /**
     * 文件或目录大小的文字，见 {@link #formatSize}
     */
    public String getFolderSizeStr(File file) {
        return formatSize(getFolderSize(file));
    }

    /**
     * 在后台清空目录 path（deleteDir 为 true 时连目录一起删除），结束后在主线程回调 callback
     */
    public void deleteCache(final String path, final boolean deleteDir, final AfterCleanFile callback) {
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // main thread whichever thread calls deleteCache.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the same deletion rules as StorageUtils.clearCache, but runs on this
                // background thread.
                File dir = new File(path);
                if (deleteDir) {
                    deleteFile(dir);
                } else {
                    File[] children = dir.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            deleteFile(child);
                        }
                    }
                }
                // Without a callback the deletion still runs, but nothing signals when it ends.
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.doSomething();
                        }
                    });
                }
            }
        }).start();
    }

    public static boolean isSdcardAvailable() {
        return isSdCardMounted();
    }

    /**
     * 文件内容的 md5（十六进制），读不了时为 null
     */
    public static String encodeFile(File file) {
        String md5 = Md5Utils.md5(file);
        // Maps an empty result to null as well, so callers need only one check.
        return md5 == null || md5.length() == 0 ? null : md5;
    }

    /**
     * 读出本地图片并缩小（长边不超过 1280 像素），见 {@link ImageLoader#loadBitmap}；读不出时为 null
     */
    public static Bitmap compressImage(String path) {
        return ImageLoader.loadBitmap(path);
    }

    /**
     * 把图片存到 path（按需建目录）：.png 存 PNG，其他存质量 80 的 JPEG；成功返回 true
     */
    public static boolean saveFile(Bitmap bitmap, String path) {
        // A null bitmap returns false before any directory is created.
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Lowercasing with Locale.US keeps the check stable in every device language, so .PNG
            // also counts as PNG.
            boolean png = path.toLowerCase(Locale.US).endsWith(".png");
            // Quality 80 applies to JPEG only; PNG is lossless and ignores it.
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
