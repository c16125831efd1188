package cn.mivevex.core.utils;

import cn.mivevex.core.util.DialogStackUtils;

/**
 * Same as {@link DialogStackUtils}, under the name some callers use.
 */
public class DialogUtils extends DialogStackUtils {
}
