package cn.mivevex.core.util;

import com.pelnevel.core.util.StorageUtils;

/**
 * Same as {@link StorageUtils}, under the name some callers use.
 */
public class SdCardUtils extends StorageUtils {
}
