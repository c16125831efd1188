package cn.mivevex.core.utils;

import com.pelnevel.core.util.NetworkUtils;

/**
 * Same as {@link NetworkUtils}, under the name some callers use.
 */
public class NetUtil extends NetworkUtils {
}
