/*
 * Fixed file locations under an idrcustomer folder on external storage, built once when the class
 * loads. For example, captchaImagePath is rootDir plus /img/cache/captchaImage.jpg.
 */
package cn.mivevex.customer.storage;

import android.os.Environment;

/**
 * 文件存储的路径
 */
public class StoragePaths {
    public static final String rootDir = Environment.getExternalStorageDirectory() + "/idrcustomer";
    public static final String imageDir = rootDir + "/img";
    public static final String cacheDir = imageDir + "/cache";
    public static final String voiceDir = rootDir + "/voice";
    public static final String captchaImagePath = cacheDir + "/captchaImage.jpg";
}
