package cn.mivevex.customer.config;

import cn.mivevex.customer.storage.StoragePaths;

/**
 * 常量：拍照图片的保存目录
 */
public class Constants {

    public static final String PHOTO_DIR = StoragePaths.imageDir;

    public static final String IMAGE_SAVE_PATH = PHOTO_DIR;
}
