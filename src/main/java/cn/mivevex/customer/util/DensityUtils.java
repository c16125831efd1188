package cn.mivevex.customer.util;

import com.pelnevel.core.util.DensityUtil;

/**
 * Same as {@link DensityUtil}, under the name some callers use.
 */
public class DensityUtils extends DensityUtil {
}
