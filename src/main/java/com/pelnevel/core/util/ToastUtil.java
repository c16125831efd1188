package com.pelnevel.core.util;

/**
 * Same toasts as {@link ToastUtils}, under the name some callers use.
 */
public class ToastUtil extends ToastUtils {
}
