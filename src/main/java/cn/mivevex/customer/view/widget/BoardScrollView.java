/*
 * Scroll view that checks, each time a finger lifts, whether its content is scrolled to the end,
 * and if a listener is set, calls onBottom.
 */
package cn.mivevex.customer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class BoardScrollView extends ScrollView {
	View contentView;
	private OnBoardListener listener;

	public BoardScrollView(Context context) {
		super(context);
	}

	public BoardScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBoardListener(OnBoardListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				doOnBorderListener();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void doOnBorderListener() {
		if (contentView == null) {
			contentView = getChildAt(0);
		}
		// Counts as the bottom when the content height fits within scrollY plus the view height,
		// e.g. 2000 <= 1200 + 800. It fires on every lift while there, not just once.
		if (contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
			listener.onBottom();
		}
	}

	public interface OnBoardListener {
		void onBottom();

	}
}
