package com.pelnevel.core.utils;

/**
 * Same as {@link com.pelnevel.core.util.TextViewUtils}, under the name some callers use.
 */
public class TextViewUtil extends com.pelnevel.core.util.TextViewUtils {
}
