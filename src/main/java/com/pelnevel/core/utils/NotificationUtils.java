/*
 * Cancels notifications through the system NotificationManager, either one by id or all at once.
 * Both methods do nothing when the service lookup returns null.
 */
package com.pelnevel.core.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知栏
 */
public class NotificationUtils {

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    /**
     * 清除本应用的全部通知
     */
    public static void clear(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
