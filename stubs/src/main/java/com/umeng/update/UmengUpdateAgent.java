// Stand-in for Umeng's UmengUpdateAgent (com.umeng.update): the update check, which finds no newer version here
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static boolean sUpdateOnlyWifi = true;

    /** Whether the check runs only on Wi-Fi. */
    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
        sUpdateOnlyWifi = updateOnlyWifi;
    }

    /** Checks for a newer version; there is none, so nothing is shown. */
    public static void update(Context context) {
    }
}
