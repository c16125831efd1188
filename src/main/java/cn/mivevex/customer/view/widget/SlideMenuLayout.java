/*
 * Layout holding a side menu and a main panel; dragging the main panel right reveals the menu,
 * which scales and slides in while the main panel shrinks. ViewDragHelper moves the main panel,
 * clamped to range, and every position change lays out all three children again and reruns the
 * scale and fade effects. Releasing a drag, openSelf and closeSelf all snap to fully open or fully
 * closed, pushing the open flag into both children so they route clicks and touches.
 */
package cn.mivevex.customer.view.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.mivevex.customer.R;

import com.nineoldandroids.view.ViewHelper;

public class SlideMenuLayout extends FrameLayout {
	private ViewDragHelper viewdraghelper;
	private SlideMenuSide drag_side;
	private SlideMenuMain main;
	private ImageView shadow;
	private int width;
	private int height;
	/**
	 * Current left edge of the main panel and shadow in pixels, kept in 0..range and reused by
	 * onLayout so a new layout keeps the dragged offset.
	 */
	private int drag_left;
	// 拖动范围的最大距离；
	private int range;
	private int touchSlop;
	private boolean isOpen;
	private GestureDetector ges;

	public SlideMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewdraghelper = ViewDragHelper.create(this, new Callback());
		ViewConfiguration.get(context);
		touchSlop = ViewConfiguration.getTouchSlop();
		ges = new GestureDetector(context, new Gesture());
	}

	@Override
	protected void onFinishInflate() {
		// The children must be a SlideMenuSide then a SlideMenuMain, read before the shadow is
		// added at index 1, which places it between them.
		drag_side = (SlideMenuSide) getChildAt(0);
		main = (SlideMenuMain) getChildAt(1);
		main.setClickCallback(new SlideMenuMain.ClickCallback() {

			@Override
			public void onClick() {
				closeSelf();
			}
		});
		// 添加阴影特效
		shadow = new ImageView(getContext());
		shadow.setImageResource(R.drawable.shadow);
		shadow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		ViewHelper.setScaleX(shadow, 10);
		ViewHelper.setScaleY(shadow, 10);

		this.addView(shadow, 1, shadow.getLayoutParams());

	}

	// 事件拦截
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Short-circuit: the helper sees the down event because onDown returns true, but later
		// events reach it only when onScroll found a horizontal move past the touch slop.
		return ges.onTouchEvent(ev)
				&& viewdraghelper.shouldInterceptTouchEvent(ev);
	}

	// 事件消化
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			viewdraghelper.processTouchEvent(event);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always claims the event so the helper keeps receiving the rest of the gesture;
		// exceptions from it are only printed.
		return true;
	}

	// 平滑滑动到拖动范围的指定百分比位置
	public void smoothSlideTo(float percent) {
		isOpen = percent > 0.5f ? true : false;

		drag_side.setOpen(isOpen);
		main.setOpen(isOpen);
		// Example: with range 360, percent 1 targets left 360 and percent 0 targets 0; the open
		// flag flips only above the halfway mark.
		int finalLeft = (int) (range * percent);
		if (viewdraghelper.smoothSlideViewTo(main, finalLeft, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Sizes come from the side menu, and range is three quarters of its width, e.g. 480 px
		// gives 360.
		width = drag_side.getMeasuredWidth();
		height = drag_side.getMeasuredHeight();
		// 设置拖动范围的百分比；
		range = (int) (width * 0.75);
	}

	// 主动开启
	public void openSelf() {
		smoothSlideTo(1f);
	}

	// 主动关闭
	public void closeSelf() {
		smoothSlideTo(0f);
	}

	@Override
	public void computeScroll() {
		// Steps the settle started by smoothSlideTo; each step triggers onViewPositionChanged,
		// which lays the children out again.
		if (viewdraghelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		drag_side.layout(0, 0, width, height);

		shadow.layout(drag_left, 0, width + drag_left, height);

		main.layout(drag_left, 0, width + drag_left, height);
	}

	private class Callback extends ViewDragHelper.Callback {

		// tryCaptureView 方法返回一个true表示要操作此view
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return true;
		}

		/*
		 * 该方法会在captureView滑动的时候，回调，child:当前正在被捕获的view left:建议移动到的X的距离
		 * dx:本次view移动的距离
		 * 
		 * @returns 移动的距离；
		 */
		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// 检测主界面是否超出了拖动距离的范围；
			int newLeft = left;
			// Uses the stored drag_left plus dx rather than left, clamped to 0..range; e.g. range
			// 360, drag_left 350 and dx 20 give 360.
			if (drag_left + dx > range) {
				newLeft = range;
			} else if (drag_left + dx < 0) {
				newLeft = 0;
			} else {
				newLeft = drag_left + dx;
			}
			drag_left = newLeft;
			return newLeft;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {

			return width;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
				int dx, int dy) {
			// 保存拖动后的x的距离
			// 限定最大值,防止主界面的移动距离超过拖动范围的最大值
			// 检测判断，如果说主界面没有移动的话，就直接走
			if (dx != 0) {
				// 1 限定范围
				int mLeft = left > 0 ? left : 0;
				// 2 主界面的移动距离有限制
				int mR = mLeft > range ? range : mLeft;
				drag_left = mR;
			}
			// 避免view的跳动，需要通过回调坐标来进行layout调整
			doLayout(drag_left);

		}

		private void doLayout(int left) {
			drag_side.layout(0, 0, width, height);

			shadow.layout(left, 0, width + left, height);

			main.layout(left, 0, width + left, height);
			// 计算该百分比
			float mPercent = left / ((float) range);
			animationView(mPercent);
		}

		/**
		 * At percent 0.5 the shadow alpha is 0.4, the side is shifted -35 px and scaled 0.75, and
		 * the main panel is scaled 0.85; both pivot on their left edge, vertically centred.
		 */
		private void animationView(float percent) {

			// 背景阴影特效的变化，透明度逐渐的消失
			ViewHelper.setAlpha(shadow, 1 - percent - 0.1f);

			// 侧滑菜单的缩放中心
			ViewHelper.setPivotX(drag_side, 0);
			ViewHelper.setPivotY(drag_side, drag_side.getHeight() / 2);
			// 主界面的缩放中心
			ViewHelper.setPivotX(main, 0);
			ViewHelper.setPivotY(main, main.getHeight() / 2);
			// x轴方向的移动；垂直居中，x轴方向从 -70 移动到 0
			ViewHelper.setTranslationX(drag_side, -(1f - percent) * 70f);
			// 左右缩放，从0.5f变化为 1f;
			ViewHelper.setScaleY(drag_side, (float) ((1f - percent) * 0.5) + percent);
			ViewHelper.setScaleX(drag_side, (float) ((1f - percent) * 0.5) + percent);
			// main界面的缩放动画，从1f变化为 0.7f
			ViewHelper.setScaleY(main, 1f - percent * 0.3f);
			ViewHelper.setScaleX(main, 1f - percent * 0.3f);
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {

			// 我们需要得到距离的范围
			float percent = drag_left / ((float) range);
			float finalP = 0f;
			// Snaps to whichever end is nearer; exactly half closes.
			if (percent > 0.5) {
				finalP = 1f;
			} else {
				finalP = 0f;
			}
			smoothSlideTo(finalP);

		}

	}

	private class Gesture implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// 如果我们确定手指向左方向移动，那么应该在侧滑菜单打开的情况下，让侧滑菜单跟着手势走，侧滑菜单不应该自己的手势关闭
			// 如果侧滑菜单的关闭是由自己的手势来完成的，需要自己拦截，告诉ViewDragHelper不需要自己来完成手势关闭
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				// Only a mostly horizontal step longer than the touch slop lets
				// onInterceptTouchEvent hand the gesture to the drag helper.
				if (Math.abs(distanceX) > touchSlop) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

	}

}
