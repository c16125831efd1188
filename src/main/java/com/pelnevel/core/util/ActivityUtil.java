package com.pelnevel.core.util;

/**
 * Same as {@link com.pelnevel.core.utils.ActivityUtils}, under the name some callers use.
 */
public class ActivityUtil extends com.pelnevel.core.utils.ActivityUtils {
}
