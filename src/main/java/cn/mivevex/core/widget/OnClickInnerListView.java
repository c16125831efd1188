/*
 * Nested list for use inside a list row: it shows every entry at full height, as its parent does,
 * but never handles touches itself. Taps therefore reach the enclosing row.
 */
package cn.mivevex.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在列表行里的 {@link InnerListView}：自己不处理触摸，点它就是点它所在的那一行
 */
public class OnClickInnerListView extends InnerListView {

    public OnClickInnerListView(Context context) {
        super(context);
    }

    public OnClickInnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnClickInnerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for every event leaves the gesture unconsumed, so the row containing
        // this list gets the click.
        return false;
    }
}
