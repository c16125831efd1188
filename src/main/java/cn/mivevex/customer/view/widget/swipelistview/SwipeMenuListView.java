/*
 * ListView in which each row can be dragged left to reveal buttons hidden past its right edge.
 * setAdapter wraps the caller's adapter in SwipeMenuAdapter, whose getView places each row in a
 * SwipeMenuLayout, resets it to closed and rebuilds its menu from the SwipeMenuCreator.
 * dispatchTouchEvent decides for each gesture whether it scrolls the list, drags a row or only
 * closes the open row, and keeps events from ListView while a row is dragged. openView tracks the
 * single row left open.
 */
package cn.mivevex.customer.view.widget.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 可以向左滑出菜单的列表：每行右边藏着 {@link SwipeMenuCreator} 建的菜单，左滑过一半松手展开，
 * 否则收回；点菜单项回调 {@link OnMenuItemClickListener}，返回 false 时收回菜单。同时只展开一行
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/**
		 * position 为行的位置，index 为菜单项的序号；返回 false 收回菜单
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Milliseconds for the Scroller-driven open and close.
	 */
	private static final int ANIMATION_DURATION = 250;

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	/**
	 * Pixels a finger must move before a drag counts as horizontal or vertical.
	 */
	private final int touchSlop;

	/**
	 * Touch-down point; every move is measured against it.
	 */
	private float downX;
	private float downY;
	/**
	 * The row's scrollX when the drag started, so an open row continues from where it is. For
	 * example, at 100 a finger moving 30 px left gives 130.
	 */
	private int startScrollX;
	/**
	 * Row under the touch-down point, or null when there is no row there or the child isn't a
	 * SwipeMenuLayout.
	 */
	private SwipeMenuLayout touchView;
	/**
	 * The row recorded as open, or null. A down on any other row, opening another row, recycling
	 * or a menu click clears or replaces it.
	 */
	private SwipeMenuLayout openView;
	/**
	 * True from the first qualifying horizontal move until up or cancel; while true, ListView gets
	 * no events.
	 */
	private boolean swiping;
	/**
	 * Once a vertical move wins, this gesture can no longer turn into a row drag.
	 */
	private boolean scrollingVertically;
	/**
	 * Set when the down only closed another row, so the rest of that gesture is consumed.
	 */
	private boolean closing;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		menuCreator = creator;
		// When getAdapter returns the wrapper, existing rows are redrawn and their menus are
		// rebuilt from the new creator.
		ListAdapter adapter = getAdapter();
		if (adapter instanceof SwipeMenuAdapter) {
			((SwipeMenuAdapter) adapter).notifyDataSetChanged();
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter's rows are going away, so the open row reference is dropped.
		openView = null;
		// Null is passed through unwrapped so the list can still be cleared.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
	}

	/**
	 * 展开 position 这一行的菜单（该行在屏幕上时）
	 */
	public void smoothOpenMenu(int position) {
		// position is an adapter position; subtracting the first visible position gives the child
		// index. An off-screen row gives null and nothing happens.
		View child = getChildAt(position - getFirstVisiblePosition());
		if (child instanceof SwipeMenuLayout) {
			// Any other open row is closed first, so only one row stays open.
			if (openView != null && openView != child) {
				openView.smoothClose();
			}
			openView = (SwipeMenuLayout) child;
			openView.smoothOpen();
		}
	}

	private void cancelSuper(MotionEvent ev) {
		// Sends ListView a cancel copy of the event so it stops tracking the gesture, such as a
		// pressed row, once a row drag takes over. The copy is recycled afterwards.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				scrollingVertically = false;
				closing = false;
				// pointToPosition returns an adapter position, or INVALID_POSITION on empty space.
				int position = pointToPosition((int) downX, (int) downY);
				View child = getChildAt(position - getFirstVisiblePosition());
				// Touches on empty space or on non-row children leave touchView null, so they can
				// only scroll the list.
				touchView = position != INVALID_POSITION && child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
				// 已展开的一行以外的地方按下：只收回菜单
				if (openView != null && openView != touchView) {
					openView.smoothClose();
					openView = null;
					closing = true;
					// Returning true without calling super keeps ListView from seeing the down, so
					// no row is pressed or clicked.
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The rest of a closing gesture is consumed.
				if (closing) {
					return true;
				}
				if (swiping) {
					// The row follows the finger from its start offset. For example, startScrollX
					// 0 with the finger 50 px left gives swipeTo(50), which is then clamped to the
					// menu width.
					touchView.swipeTo(startScrollX - (int) (ev.getX() - downX));
					return true;
				}
				float dx = Math.abs(ev.getX() - downX);
				float dy = Math.abs(ev.getY() - downY);
				// Vertical wins when dy passes touchSlop and exceeds dx, and the flag then stays
				// set for the gesture.
				if (!scrollingVertically && dy > touchSlop && dy > dx) {
					scrollingVertically = true;
				}
				// A drag starts only on a row whose menu has width (a menu with no items measures
				// 0), once horizontal movement passes touchSlop and beats vertical. Rightward
				// moves also count; on a closed row swipeTo clamps them at 0.
				if (!scrollingVertically && touchView != null && touchView.getMenuWidth() > 0 && dx > touchSlop && dx > dy) {
					swiping = true;
					startScrollX = touchView.getScrollX();
					// The first event of the drag cancels ListView's handling before the row takes
					// over.
					cancelSuper(ev);
					if (getParent() != null) {
						// Keeps scrolling parents from taking over the horizontal drag.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The up or cancel of a closing gesture is consumed as well, and the flag is
				// cleared.
				if (closing) {
					closing = false;
					return true;
				}
				if (swiping) {
					swiping = false;
					// Past half the menu width the row opens, otherwise it closes. For example,
					// with a 160 px menu, releasing at 90 opens and releasing at 80 closes.
					if (touchView.getScrollX() > touchView.getMenuWidth() / 2) {
						touchView.smoothOpen();
						// Any other open row was already closed at the down, so this still leaves
						// one open row.
						openView = touchView;
					} else {
						touchView.smoothClose();
						if (openView == touchView) {
							openView = null;
						}
					}
					// The up is consumed, so ListView registers no click after a drag.
					return true;
				}
				break;
		}
		// Taps, vertical scrolls and presses on the open row reach ListView as usual.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 一行：内容在左，菜单在右边屏幕外，左滑（scrollX 增大）露出菜单
	 */
	private class SwipeMenuLayout extends ViewGroup {

		/**
		 * Row view from the wrapped adapter, kept as child 0; null until setContentView.
		 */
		private View contentView;
		/**
		 * Holds one view per menu item and is laid out just past the right edge.
		 */
		private final LinearLayout menuView;
		private final Scroller scroller;
		/**
		 * Menu and row position from the latest bind, read by the item click listeners when a tap
		 * happens.
		 */
		private SwipeMenu menu;
		private int position;

		SwipeMenuLayout(Context context) {
			super(context);
			scroller = new Scroller(context);
			menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			addView(menuView);
		}

		View getContentView() {
			return contentView;
		}

		void setContentView(View view) {
			// A recycled row whose adapter hands back the same content view needs no re-adding.
			if (view == contentView) {
				return;
			}
			if (contentView != null) {
				removeView(contentView);
			}
			contentView = view;
			// A view can only have one parent and addView throws otherwise, so the view is
			// detached from any other parent first.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			LayoutParams params = view.getLayoutParams();
			if (params == null) {
				// onMeasure reads params.height, so params must never be null.
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			// Index 0 puts the content before menuView in child order.
			addView(view, 0, params);
		}

		void setMenu(SwipeMenu menu, int position) {
			this.menu = menu;
			this.position = position;
			// Old item views are dropped and rebuilt on every bind.
			menuView.removeAllViews();
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				menuView.addView(createItemView(menu.getMenuItem(i), i));
			}
		}

		private View createItemView(SwipeMenuItem item, final int index) {
			LinearLayout itemView = new LinearLayout(getContext());
			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setGravity(Gravity.CENTER);
			if (item.getBackground() != null) {
				itemView.setBackgroundDrawable(item.getBackground());
			}
			// A width of 0 or less means wrap content. The height always fills the row.
			itemView.setLayoutParams(new LinearLayout.LayoutParams(
					item.getWidth() > 0 ? item.getWidth() : LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(getContext());
				icon.setImageDrawable(item.getIcon());
				itemView.addView(icon);
			}
			if (item.getTitle() != null) {
				TextView title = new TextView(getContext());
				title.setText(item.getTitle());
				title.setGravity(Gravity.CENTER);
				title.setTextColor(item.getTitleColor());
				if (item.getTitleSize() > 0) {
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				itemView.addView(title);
			}
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener the result counts as false, so a tap closes the menu.
					boolean keepOpen = menuItemClickListener != null
							&& menuItemClickListener.onMenuItemClick(position, menu, index);
					if (!keepOpen) {
						smoothClose();
						// openView is cleared only when it is this row.
						if (openView == SwipeMenuLayout.this) {
							openView = null;
						}
					}
				}
			});
			return itemView;
		}

		int getMenuWidth() {
			// This is the measured width, so it is 0 before the first measure and for a menu with
			// no items.
			return menuView.getMeasuredWidth();
		}

		void swipeTo(int x) {
			// Stops any open or close animation that is running, then jumps to x clamped to [0,
			// menu width]. For example, with a 160 px menu, 200 gives 160 and -20 gives 0.
			scroller.forceFinished(true);
			scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
		}

		void smoothOpen() {
			// Scrolls the rest of the way from wherever the row is. For example, at 60 with a 160
			// px menu it moves 100 px over 250 ms. computeScroll supplies the frames.
			scroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0, ANIMATION_DURATION);
			postInvalidate();
		}

		void smoothClose() {
			// Scrolls back to 0 from the current offset.
			scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, ANIMATION_DURATION);
			postInvalidate();
		}

		void closeMenu() {
			// Closes instantly with no animation; used when a row is rebound.
			scroller.forceFinished(true);
			scrollTo(0, 0);
		}

		@Override
		public void computeScroll() {
			// On each frame, moves to the scroller's current x and asks for another frame until
			// the scroll finishes.
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postInvalidate();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The row takes the full width from the spec.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = 0;
			if (contentView != null) {
				LayoutParams params = contentView.getLayoutParams();
				// The content gets exactly the row width; its height comes from its own layout
				// params against the list's height spec.
				contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						getChildMeasureSpec(heightMeasureSpec, 0, params.height));
				height = contentView.getMeasuredHeight();
			}
			// The menu takes its natural width at exactly the content height, so items fill the
			// row vertically. A row with no content view is 0 high.
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			if (contentView != null) {
				contentView.layout(0, 0, width, height);
			}
			// The menu starts at x = width, off the right edge, and scrollX from 0 to its width
			// slides it in.
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
		}
	}

	/**
	 * 把调用方的适配器的每一行包进 SwipeMenuLayout
	 */
	private class SwipeMenuAdapter implements WrapperListAdapter {

		/**
		 * The caller's adapter, which supplies row content and all the data.
		 */
		private final ListAdapter adapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		void notifyDataSetChanged() {
			// 让列表重新取各行，菜单跟着重建
			invalidateViews();
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a recycled SwipeMenuLayout is reused; anything else gets a new one.
			SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout
					? (SwipeMenuLayout) convertView : new SwipeMenuLayout(getContext());
			// A recycled row that was open is no longer tracked as open, since it is reset to
			// closed below.
			if (layout == openView) {
				openView = null;
			}
			layout.closeMenu();
			// The wrapped adapter gets its own earlier row view back as convertView, not the
			// wrapper.
			layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
			// A fresh menu on every bind, so the creator can vary the items by position.
			SwipeMenu menu = new SwipeMenu(getContext());
			if (menuCreator != null) {
				menuCreator.create(menu, position);
			}
			layout.setMenu(menu, position);
			return layout;
		}

		/**
		 * These methods and the ones below forward to the wrapped adapter unchanged. Observers
		 * register on it directly, so its notifyDataSetChanged reaches the list.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
