/*
 * Two names for the same call: each passes the context and the picker's result Intent to
 * FileUtils.getImagePath and returns its path unchanged.
 */
package com.pelnevel.core.util;

import android.content.Context;
import android.content.Intent;

import com.pelnevel.core.utils.FileUtils;

/**
 * 相册返回的图片路径，见 {@link FileUtils#getImagePath}
 */
public class PhotoUtils {

    public static String getPath(Context context, Intent data) {
        return FileUtils.getImagePath(context, data);
    }

    public static String getImagePath(Context context, Intent data) {
        return FileUtils.getImagePath(context, data);
    }
}
