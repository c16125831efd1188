/*
 * RelativeLayout that takes every touch from its children, so the whole block acts as one touch
 * target.
 */
package cn.mivevex.customer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 里面的子 view（如图片网格）不接收触摸，整块作为一个条目响应点击
 */
public class RelativeLayoutNoItemClick extends RelativeLayout {

	public RelativeLayoutNoItemClick(Context context) {
		super(context);
	}

	public RelativeLayoutNoItemClick(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeLayoutNoItemClick(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting from ACTION_DOWN onward means children never see the down event, and this
		// layout's own touch handling gets the whole gesture.
		return true;
	}
}
