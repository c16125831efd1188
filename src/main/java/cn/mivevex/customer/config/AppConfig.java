/*
 * Holds the directory constants for images and cache, all taken from StoragePaths, plus one
 * instance field, logisticTime. Every image-related name (imageDir, PHOTO_DIR, cachePath, BASE_DIR
 * and the others) is the same IMAGE_DIR value, so changing StoragePaths.imageDir moves them all;
 * only CACHE_DIR comes from a different StoragePaths field.
 */
package cn.mivevex.customer.config;

import cn.mivevex.customer.storage.StoragePaths;

/**
 * 应用配置：拍照、选图、头像等文件的保存目录（见 {@link StoragePaths}），以及服务端下发的配置项
 * （启动时存下，见 PreferenceUtils.getAppConfig）
 */
public class AppConfig {

    /**
     * 图片目录，调用方在下面再建 cache 子目录
     */
    public static final String IMAGE_DIR = StoragePaths.imageDir;
    public static final String imageDir = IMAGE_DIR;
    public static final String imageFolder = IMAGE_DIR;
    public static final String PHOTO_DIR = IMAGE_DIR;
    public static final String photoDir = IMAGE_DIR;
    public static final String PICTURE_DIR = IMAGE_DIR;
    public static final String PIC_CACHE_PATH = IMAGE_DIR;
    public static final String cachePath = IMAGE_DIR;
    public static final String BASE_DIR = IMAGE_DIR;
    public static final String baseDir = IMAGE_DIR;
    public static final String cacheDir = IMAGE_DIR;

    /**
     * 缓存目录，清除缓存时清空
     */
    public static final String CACHE_DIR = StoragePaths.cacheDir;

    /**
     * 物流天数
     */
    public int logisticTime;
}
