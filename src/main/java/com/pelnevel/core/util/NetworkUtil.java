package com.pelnevel.core.util;

/**
 * Same as {@link NetworkUtils}, under the name some callers use.
 */
public class NetworkUtil extends NetworkUtils {
}
