package cn.mivevex.core.utils;

import com.pelnevel.core.utils.ActivityUtils;

/**
 * Starts activities like {@link ActivityUtils}, under the name some callers use.
 */
public class ToActivityUtils extends ActivityUtils {
}
