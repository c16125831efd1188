package cn.mivevex.core.utils;

import com.pelnevel.core.util.JsonUtils;

/**
 * Same as {@link JsonUtils}, under the name some callers use.
 */
public class ParseDataUtils extends JsonUtils {
}
