/*
 * Says whether a photo can be taken, judged only by whether external storage is available.
 */
package cn.mivevex.core.utils;

import com.pelnevel.core.util.StorageUtils;

/**
 * 设备能力
 */
public class DeviceUtils {

    /**
     * 能否拍照：照片要写到外部存储，存储不可用时不能拍
     */
    public static boolean canTakePhoto() {
        return StorageUtils.isSdCardAvailable();
    }
}
