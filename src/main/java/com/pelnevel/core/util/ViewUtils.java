package com.pelnevel.core.util;

/**
 * Sets texts like {@link TextViewUtils}, under the name some callers use.
 */
public class ViewUtils extends TextViewUtils {
}
