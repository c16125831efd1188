package com.pelnevel.core.util;

/**
 * Same as {@link RxUtils}, under the name some callers use.
 */
public class RxHelper extends RxUtils {
}
