package com.pelnevel.core.util;

import com.pelnevel.core.utils.Logger;

/**
 * Logs like {@link Logger}, under the name some callers use.
 */
public class LogUtil extends Logger {
}
