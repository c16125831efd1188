package cn.mivevex.customer.utils;

import com.pelnevel.core.util.DensityUtil;

/**
 * Same as {@link DensityUtil}, under the name some callers use.
 */
public class DimenUtils extends DensityUtil {
}
