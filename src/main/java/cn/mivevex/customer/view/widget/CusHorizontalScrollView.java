/*
 * Horizontal scroller over a RadioGroup that animates a chosen item toward the middle of the
 * screen and keeps a parent from taking mostly horizontal drags. moveToCenter starts a Scroller,
 * which computeScroll then steps frame by frame through scrollTo.
 */
package cn.mivevex.customer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.Scroller;

public class CusHorizontalScrollView extends HorizontalScrollView {

	private int scriptWidth;
	private int curPosition;
	private RadioGroup group;
	private Scroller scroller;
	private DisplayMetrics dm;
	private float downX;
	private float downY;
	Context context;

	public CusHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scroller = new Scroller(context);
		dm = new DisplayMetrics();
		dm = this.getResources().getDisplayMetrics();

		// Screen width, not view width, so centring is measured against the whole display.
		scriptWidth = dm.widthPixels;
	}

	public void moveToCenter(int curId) {
		// Also stores the first child as group, which the next line needs; curId must be a valid
		// child index.
		curPosition = this.getItemCurX(curId);
		// 当前位置的X值-滚动条位置-script的1/2+当前条目宽度的2/3
		int distance = curPosition - this.getScrollX() - scriptWidth / 2
				+ group.getChildAt(curId).getWidth() * 2 / 3;

		// Example: screen 1080, item left 800, scroll 0 and item width 150 give 800 - 0 - 540 +
		// 100 = 360 px over 1000 ms.
		scroller.startScroll(this.getScrollX(), 0, distance, 0, 1000);
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();
			// Keeps the drag while sideways motion from the down point exceeds vertical motion;
			// otherwise the parent may take it.
			if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int newX = scroller.getCurrX();
			this.scrollTo(newX, 0);
			invalidate();
		} else {
			super.computeScroll();
		}
	}

	private int getItemCurX(int curId) {
		group = (RadioGroup) this.getChildAt(0);
		return group.getChildAt(curId).getLeft();
	}
}
