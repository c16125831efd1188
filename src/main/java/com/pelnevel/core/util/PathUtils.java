package com.pelnevel.core.util;

/**
 * Same as {@link ImageUtils}, under the name some callers use.
 */
public class PathUtils extends ImageUtils {
}
