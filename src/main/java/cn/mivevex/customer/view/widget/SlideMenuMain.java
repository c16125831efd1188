/*
 * Main panel that, while marked open, takes every touch for itself and turns a click into the
 * callback, which SlideMenuLayout uses to close the menu.
 */
package cn.mivevex.customer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class SlideMenuMain extends RelativeLayout implements View.OnClickListener {
	private boolean isOpen;
	private ClickCallback callback;

	public SlideMenuMain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return isOpen;// 在侧滑菜单开启的状态下，不能自己来动作，关闭由拦截完成
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
		if (isOpen) {
			// 如果主界面为开启状态，如果用户点击主界面，侧滑菜单应该被关闭
			this.setOnClickListener(this);
		} else {
			// 用户使用手势打开的侧滑菜单，如果我们直接点击主界面应该侧滑菜单不会被直接关闭，而是会触发点击主界面事件
			this.setOnClickListener(null);
		}

	}

	// 定义一个接口，供外部处理点击主界面事件
	interface ClickCallback {
		void onClick();
	}

	public void setClickCallback(ClickCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// The callback must be set before the panel is opened; SlideMenuLayout sets it in
		// onFinishInflate.
		callback.onClick();
	}

}
