// Stand-in for FlycoTabLayout's UnreadMsgUtils under its shortened name (com.flyco.tablayout.b.b)
package com.flyco.tablayout.b;

import android.view.ViewGroup;

import com.flyco.tablayout.widget.MsgView;

public class b {

    /** setSize: makes the badge a circle (dot) of size pixels. */
    public static void b(MsgView msgView, int size) {
        if (msgView == null) return;
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        msgView.setLayoutParams(lp);
    }
}
