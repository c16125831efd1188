/*
 * Exposes the photo save directory and the entry-source Intent key under config names, reusing the
 * values from StoragePaths and IntentKeys.
 */
package cn.mivevex.customer.config;

import cn.mivevex.customer.constants.IntentKeys;
import cn.mivevex.customer.storage.StoragePaths;

/**
 * 常量：拍照图片的保存目录
 */
public class Constants {

    public static final String PHOTO_DIR = StoragePaths.imageDir;

    public static final String IMAGE_SAVE_PATH = PHOTO_DIR;

    /**
     * 进入会话的来源（Intent 里的键）
     */
    public static final String ENTRY_FROM = IntentKeys.FROM_TYPE;
}
