/*
 * Turns the image Uri that a gallery pick returns into a file path. A file Uri gives its path
 * directly, any other Uri is looked up through the content resolver, and every failure gives null.
 */
package cn.mivevex.core.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册返回的图片 Uri 转成文件路径
 */
public class ImageUriUtils {

    /**
     * file: 的 Uri 去掉前缀即路径，其它 Uri 从 MediaStore 的 DATA 列查路径；查不到时为 null
     */
    public static String getPathFromIntent(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // The test looks for file: anywhere in the Uri string, not only as its scheme.
        if (uri.toString().contains("file:")) {
            return uri.getPath();
        }
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read and an empty result gives null. The finally block closes
            // the cursor on both paths.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(filePathColumn[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
