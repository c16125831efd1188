// Stand-in for Umeng share's Config (com.umeng.socialize)
package com.umeng.socialize;

public class Config {
    /** Whether the share SDK shows its own toasts. */
    public static boolean IsToastTip = true;
}
