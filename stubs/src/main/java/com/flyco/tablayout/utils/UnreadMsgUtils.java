// Stand-in for FlycoTabLayout's UnreadMsgUtils (com.flyco.tablayout.utils)
package com.flyco.tablayout.utils;

import android.view.ViewGroup;

import com.flyco.tablayout.widget.MsgView;

public class UnreadMsgUtils {

    /** Makes the badge a circle (dot) of size pixels. */
    public static void setSize(MsgView msgView, int size) {
        if (msgView == null) return;
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        msgView.setLayoutParams(lp);
    }
}
