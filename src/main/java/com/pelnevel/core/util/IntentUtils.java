package com.pelnevel.core.util;

/**
 * Starts activities like {@link com.pelnevel.core.utils.ActivityUtils}.
 */
public class IntentUtils extends com.pelnevel.core.utils.ActivityUtils {
}
