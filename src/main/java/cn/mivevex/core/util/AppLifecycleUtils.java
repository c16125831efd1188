package cn.mivevex.core.util;

import android.content.Context;

import com.pelnevel.core.utils.NotificationUtils;

/**
 * Same as {@link NotificationUtils}: when a page of the app comes to the front, the app's
 * notifications are cleared.
 */
public class AppLifecycleUtils extends NotificationUtils {

    public static void onAppStart(Context context) {
        clear(context);
    }
}
