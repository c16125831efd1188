/*
 * A vertical picker that keeps five child slots of equal height, showing the adapter views for
 * indexes currentItem-2 to currentItem+2, with empty views outside the data. updateItems rebuilds
 * these slots from currentItem and is called whenever the selection or the adapter data changes.
 * setCurrentItem clamps the index, rebuilds the slots and then notifies the changing listeners.
 * The wheel intercepts every touch itself. A drag steps the selection by one item for each item
 * height the finger moves, and a tap maps its y position to a slot and selects that item. A 1dp
 * pair of lines drawn around the middle slot marks the selection.
 */
package cn.mivevex.customer.view.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import cn.mivevex.core.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖排显示当前项和上下各两项，当前项在中间两条线之间。
 * 上下拖动每过一项的高度换一项，点某一项选中它。选中项变了通知 OnWheelChangedListener，点了一项通知 OnWheelClickedListener
 */
public class WheelView extends LinearLayout {

	/**
	 * VISIBLE_ITEMS / 2 = 2 is the middle slot, so the slots cover the offsets -2 to +2 around
	 * currentItem.
	 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Item height used before layout, and to size the wheel when its height is not measured
	 * EXACTLY.
	 */
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * slots holds the child view currently in each slot position, and emptySlots records whether
	 * that view stands for no item, so a view is only handed back to the adapter call of the same
	 * kind.
	 */
	private final View[] slots = new View[VISIBLE_ITEMS];
	private final boolean[] emptySlots = new boolean[VISIBLE_ITEMS];
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
	private final Paint linePaint = new Paint();
	/**
	 * A press must move further than touchSlop from downY before moves count as a drag; an up
	 * before that counts as a tap.
	 */
	private final int touchSlop;
	/**
	 * lastY is the y at which the last item step was taken and advances in whole item heights;
	 * downY stays at the press position.
	 */
	private float lastY;
	private float downY;
	private boolean dragging;

	/**
	 * onChanged re-clamps currentItem to the new item count (possibly notifying listeners), then
	 * rebuilds the slots anyway, because setCurrentItem does not rebuild them when the index is
	 * unchanged.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setCurrentItem(currentItem);
			updateItems();
		}

		@Override
		public void onInvalidated() {
			updateItems();
		}
	};

	public WheelView(Context context) {
		super(context);
		// touchSlop is final, so each constructor assigns it before init.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		// ViewGroups skip onDraw by default; without this line the selection lines would not be
		// drawn.
		setWillNotDraw(false);
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	/**
	 * Moves the data observer from the old adapter to the new one and resets the selection to 0
	 * directly, so no changing listener is notified.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		currentItem = 0;
		updateItems();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中第 index 项（超出范围时取最近的一项），选中项变了时通知 OnWheelChangedListener
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// With 10 items, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		updateItems();
		// A copy is iterated, so a listener can add listeners during the callback.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * 按当前项重新取五个位置上的视图
	 */
	private void updateItems() {
		for (int slot = 0; slot < VISIBLE_ITEMS; slot++) {
			// With currentItem 0, the slots map to indexes -2, -1, 0, 1 and 2, so the first two
			// slots get empty items.
			int index = currentItem - VISIBLE_ITEMS / 2 + slot;
			View old = slots[slot];
			View view = null;
			boolean item = viewAdapter != null && index >= 0 && index < getItemsCount();
			// item views and empty views are handed back apart: an adapter gets back only a view of the kind it made
			View reuse = item != emptySlots[slot] ? old : null;
			if (item) {
				view = viewAdapter.getItem(index, reuse, this);
			} else if (viewAdapter != null) {
				view = viewAdapter.getEmptyItem(reuse, this);
			}
			emptySlots[slot] = !item;
			if (view == null) {
				// When the adapter returns null, or there is no adapter, a plain View serves as a
				// blank placeholder. The old view is reused only if it is exactly a View, so an
				// adapter's view is never repurposed.
				view = old != null && old.getClass() == View.class ? old : new View(getContext());
			}
			// The selected middle slot is fully opaque and the others are half transparent.
			view.setAlpha(slot == VISIBLE_ITEMS / 2 ? 1f : 0.5f);
			if (view != old) {
				if (old != null) {
					removeView(old);
				}
				// addView fails for a view that still has a parent, so the view is detached first.
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				// Height 0 with weight 1 makes the five slots split the height equally.
				addView(view, slot, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
				slots[slot] = view;
			}
		}
	}

	/**
	 * With a content height of 250 px, each item is 50; before layout (height 0) the 40dp fallback
	 * applies, which is 80 px at density 2.
	 */
	private int getItemHeight() {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		return height > 0 ? height / VISIBLE_ITEMS
				: (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A non-EXACT height becomes five 40dp items plus padding, capped by an AT_MOST size; at
		// density 3 that is 600 px plus padding.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density) * VISIBLE_ITEMS
					+ getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		// The lines bound slot 2; with itemHeight 80 and no padding, they are drawn at y 160 and
		// 240.
		float top = getPaddingTop() + itemHeight * (VISIBLE_ITEMS / 2);
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting everything keeps the item views from getting touches, so all taps and drags
		// reach onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false here on ACTION_DOWN means the rest of that gesture is not delivered.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = event.getY();
				dragging = false;
				if (getParent() != null) {
					// This keeps a scrolling parent from taking over the vertical drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					int itemHeight = getItemHeight();
					float dy = event.getY() - lastY;
					// 手指向上拖，后面的项上来
					while (Math.abs(dy) >= itemHeight) {
						// With itemHeight 50 and dy -130, there are two steps forward and lastY
						// moves by -100. The remaining -30 carries over to the next move. lastY
						// still advances when setCurrentItem clamps at an end.
						setCurrentItem(currentItem + (dy < 0 ? 1 : -1));
						lastY += dy < 0 ? -itemHeight : itemHeight;
						dy = event.getY() - lastY;
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!dragging) {
					// With itemHeight 50 and no padding, y 130 gives slot 2 (the current item) and
					// y 20 gives slot 0 (currentItem-2).
					int slot = (int) ((event.getY() - getPaddingTop()) / getItemHeight());
					int index = currentItem - VISIBLE_ITEMS / 2 + slot;
					if (slot >= 0 && slot < VISIBLE_ITEMS && index >= 0 && index < getItemsCount()) {
						// Click listeners run before setCurrentItem, so during the callback
						// getCurrentItem still returns the old index.
						for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
							listener.onItemClicked(this, index);
						}
						setCurrentItem(index);
					}
				}
				dragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				return true;
		}
		return super.onTouchEvent(event);
	}
}
