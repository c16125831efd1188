// Stand-in for Qiyu customer service's Unicorn (com.qiyukf.unicorn.api): keeps the user and the unread count; no service screen exists here
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static YSFUserInfo sUserInfo;
    private static int sUnreadCount;
    private static final List<UnreadCountChangeListener> sListeners = new ArrayList<>();

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        sUserInfo = userInfo;
        return true;
    }

    /** Forgets the user and the messages of the session. */
    public static void logout() {
        sUserInfo = null;
        setUnreadCount(0);
    }

    public static boolean isServiceAvailable() {
        return true;
    }

    /** Opening the service session reads its messages: the unread count goes to 0. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        setUnreadCount(0);
    }

    public static int getUnreadCount() {
        return sUnreadCount;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        synchronized (sListeners) {
            if (add) {
                if (!sListeners.contains(listener)) sListeners.add(listener);
            } else {
                sListeners.remove(listener);
            }
        }
    }

    private static void setUnreadCount(int count) {
        if (count == sUnreadCount) return;
        sUnreadCount = count;
        List<UnreadCountChangeListener> listeners;
        synchronized (sListeners) {
            listeners = new ArrayList<>(sListeners);
        }
        for (UnreadCountChangeListener listener : listeners) listener.onUnreadCountChange(count);
    }
}
