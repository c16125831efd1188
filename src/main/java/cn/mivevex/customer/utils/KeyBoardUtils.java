package cn.mivevex.customer.utils;

import com.pelnevel.core.utils.KeyboardUtils;

/**
 * Same as {@link KeyboardUtils}, under the name some callers use.
 */
public class KeyBoardUtils extends KeyboardUtils {
}
