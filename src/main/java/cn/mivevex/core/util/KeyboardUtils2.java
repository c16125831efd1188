package cn.mivevex.core.util;

import com.pelnevel.core.utils.KeyboardUtils;

/**
 * Same as {@link KeyboardUtils}, under the name some callers use.
 */
public class KeyboardUtils2 extends KeyboardUtils {
}
