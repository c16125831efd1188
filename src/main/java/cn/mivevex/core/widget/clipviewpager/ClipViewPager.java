/*
 * ViewPager whose finger paging can be turned off with setNoScroll; when it is off, pages change
 * only through setCurrentItem.
 */
package cn.mivevex.core.widget.clipviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止手指滑动翻页的 ViewPager（禁止时只能用 setCurrentItem 翻页）
 */
public class ClipViewPager extends ViewPager {

    private boolean noScroll = false;

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is off, the pager never intercepts, so its children still get every touch
        // event.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when paging is off leaves swipes unhandled, so they never move the page.
        return !noScroll && super.onTouchEvent(ev);
    }
}
