package cn.mivevex.core.utils;

import com.pelnevel.core.utils.Logger;

/**
 * Logs like {@link Logger}, under the name some callers use.
 */
public class LogUtils extends Logger {
}
