/*
 * Side menu panel whose open flag, set by SlideMenuLayout, decides whether it stops touches from
 * reaching its children.
 */
package cn.mivevex.customer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SlideMenuSide extends LinearLayout {
	public boolean isOpen;

	public SlideMenuSide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return !isOpen;// 在主界面开启的状态下，侧滑菜单应该把事件还给主界面，所以事件被拦截
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;

	}

}
