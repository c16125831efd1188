package cn.mivevex.customer.utils;

import com.pelnevel.core.util.ImageUtils;

/**
 * Same as {@link ImageUtils}, under the name some callers use.
 */
public class ImageUtil extends ImageUtils {
}
