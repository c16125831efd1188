package cn.mivevex.customer.utils;

import cn.mivevex.customer.util.PreferenceUtils;

/**
 * Same as {@link PreferenceUtils} (same preference file), under the name some callers use.
 */
public class SpUtils extends PreferenceUtils {
}
