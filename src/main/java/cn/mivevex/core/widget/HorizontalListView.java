/*
 * A horizontally scrolling AdapterView that places its own children. Gestures move nextX, the
 * target scroll position. Each layout pass shifts the children by the gap from currentX, recycles
 * views that have left the screen, fetches new ones from the adapter at either edge, and lays them
 * out from displayOffset. Flings run through a Scroller and keep requesting layout until it
 * finishes, and scrolling is clamped to 0..maxX. A data change rebuilds the children at the
 * current position, while an invalidation goes back to the start.
 */
package cn.mivevex.core.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表：条目从左到右排开，左右拖动、快速滑动，点条目回调 OnItemClickListener。
 * 滑出屏幕的条目视图回收复用。数据变了保持当前位置，initView() 回到最左边重新排
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * 屏幕上最左边条目的前一个、最右边条目的后一个的位置
     */
    private int leftViewIndex = -1;
    /**
     * With leftViewIndex, the children on screen are adapter positions leftViewIndex + 1 through
     * rightViewIndex − 1. For example, 2 and 7 mean items 3 to 6 are laid out, and tap handling
     * relies on this.
     */
    private int rightViewIndex = 0;
    /**
     * currentX is the position already laid out and nextX is the one the next layout should reach.
     * They differ between a gesture and the layout that uses it.
     */
    private int currentX;
    private int nextX;
    /**
     * Stays Integer.MAX_VALUE until fillListRight adds the last item, so scrolling right isn't
     * capped before the end is known.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * 最左边条目的左边缘相对控件左边的偏移（≤ 0）
     */
    private int displayOffset = 0;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views removed at either edge wait here and are passed to the adapter as convertView for the
     * next item fetched.
     */
    private final Queue<View> recycledViews = new LinkedList<View>();
    private boolean dataChanged = false;

    /**
     * onChanged leaves the rebuild to the next onLayout through dataChanged, while onInvalidated
     * resets at once.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            initView();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        // resetState calls scroller.forceFinished, so it must run after the scroller is created.
        resetState();
    }

    private void resetState() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
    }

    /**
     * 回到最左边，按当前数据重新排列条目
     */
    public synchronized void initView() {
        resetState();
        dataChanged = false;
        // Children dropped here are not queued for reuse.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter is unhooked so its changes no longer trigger layout here.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        initView();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only when the height isn't exact, the first item is measured and the view takes its
        // height plus vertical padding, capped by an AT_MOST limit. For example, an 80 px item
        // with 10 + 10 padding under AT_MOST 90 gives min(100, 90) = 90. With no items, the size
        // from super stands.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // A new view with no convertView, used only for measuring.
            View child = adapter.getView(0, null, this);
            measureItem(child, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec),
                    MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private void measureItem(View child, int width, int height, boolean unspecifiedHeight) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            child.setLayoutParams(params);
        }
        // Width is capped at the given width, so an item is at most one view wide. An UNSPECIFIED
        // height lets onMeasure learn the item's own height.
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                unspecifiedHeight ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Adding with preventRequestLayout true does not start another layout while this one runs.
        // Position -1 appends on the right and 0 inserts on the left.
        addViewInLayout(child, viewPos, params, true);
        measureItem(child, getWidth(), getHeight() - getPaddingTop() - getPaddingBottom(), false);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // The scroll position is kept, every child is dropped, and the list is rebuilt from
        // position 0 with nextX = oldX. The pass below then fetches every item up to the right
        // edge at once and places them from displayOffset = −oldX. Items left of the screen stay
        // as children until a later pass removes them.
        if (dataChanged) {
            int oldX = currentX;
            resetState();
            removeAllViewsInLayout();
            nextX = oldX;
            dataChanged = false;
        }
        // Advances a running fling and takes its position. It is false when no fling runs.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // For example, dragging past the start makes nextX negative, so it is set to 0 and any
        // fling stops.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // Example: currentX 300 and nextX 340 give dx = −40, so each child moves 40 px left.
        int dx = currentX - nextX;
        // Removal comes first so its views can be reused by the fill. Both edges are filled next,
        // then every child is placed from displayOffset.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // A running fling needs another pass posted to keep stepping. fillListRight may also have
        // just lowered maxX below nextX, and the posted pass clamps it.
        if (!scroller.isFinished() || nextX > maxX) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void fillList(int dx) {
        // The right side grows from the last child's right edge and the left from the first
        // child's left edge. With no children, both start at 0.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Items are added until the right edge, after the pending shift dx, passes the width or
        // the adapter runs out.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, recycledViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // Example: currentX 0, last right edge 1500 and width 1080 give maxX = 420.
                // Content narrower than the view gives 0, so it can't scroll.
                maxX = Math.max(currentX + rightEdge - getWidth(), 0);
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // Earlier items are added while the first child's shifted left edge is still inside the
        // view. displayOffset drops by each width so placing starts further left.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, recycledViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // Children that are entirely left of the view after the shift are queued for reuse.
        // displayOffset grows by their width so the rest keep their place, and leftViewIndex moves
        // right.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            recycledViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Children past the right edge are removed and rightViewIndex steps back, so they are
        // fetched again when scrolled into view.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycledViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // displayOffset takes the shift, and the children are laid side by side from it at the
            // top padding. For example, an offset of −50 with two 200 px items puts their left
            // edges at −50 and 150.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, getPaddingTop(), left + width, getPaddingTop() + child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event after the children, so child clicks and scrolling both
        // work, and the event counts as handled if either used it.
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes dispatchTouchEvent report the down as handled, so the rest of
            // the gesture keeps coming here.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Takes the same lock as the synchronized onLayout and initView.
            synchronized (HorizontalListView.this) {
                // velocityX is negated, so a leftward swipe flings toward larger x, within
                // 0..maxX.
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (getParent() != null) {
                // While dragging, the parent is told not to intercept, so a vertically scrolling
                // parent doesn't take over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left, which moves nextX toward the
                // end.
                nextX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Rect rect = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.getHitRect(rect);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    // For example, with leftViewIndex 2, tapping the first child reports position
                    // 3.
                    int position = leftViewIndex + 1 + i;
                    performItemClick(child, position, adapter.getItemId(position));
                    return true;
                }
            }
            return false;
        }
    };
}
