/*
 * Wraps ListView with a pull-to-refresh header and a load-more footer, both built in code by init.
 * onTouchEvent moves the header through STATE_PULL and STATE_RELEASE as the finger drags while the
 * list is at the top. A release past the header height enters STATE_REFRESHING and calls the
 * refresh listeners. The list registers itself as its own scroll listener; reaching the footer row
 * then calls the load-more listeners once. After that it waits for setCanLoadMore or
 * onLoadMoreComplete. Any outside OnScrollListener is stored and forwarded, not installed on the
 * ListView.
 */
package cn.mivevex.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的列表。
 * 刷新头是列表的第 0 行（点击条目时 position 要减 1）；底部是“加载更多”的尾行，
 * 可以加载更多时才显示，滑到它时回调加载更多。数据回来后调用 onRefreshComplete / onLoadMoreComplete
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 下拉刷新
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 滑到底部加载更多。只设了它而用作下拉的监听时（setOnRefreshListener），下拉也是加载更多（如会话里加载更早的消息）
     */
    public interface OnLoadMoreListener extends OnRefreshListener {
        void onLoadMore();

        /**
         * With this default, one object given to both setOnRefreshListener and
         * setOnLoadMoreListener turns a pull into a load-more as well.
         */
        @Override
        default void onRefresh() {
            onLoadMore();
        }
    }

    /**
     * These capitalised variants are held in separate fields; notifyRefresh and checkLoadMore call
     * both kinds when both are set.
     */
    public interface IOnRefreshListener {
        void OnRefresh();
    }

    public interface IOnLoadMoreListener {
        void OnLoadMore();
    }

    /**
     * 滑到了底部（可以加载更多时）
     */
    public interface ScrollToFootListener {
        void doWhatYouWant();
    }

    /**
     * 列表滚动状态变化（{@link AbsListView.OnScrollListener} 的 SCROLL_STATE_*）
     */
    public interface ScrollStateListener {
        default void onScrollStateChanged(int scrollState) {
        }

        /**
         * 手指按到列表上（会话页借此收起键盘）
         */
        default void onDismissKeyboard() {
        }
    }

    public interface ScrollListener extends ScrollStateListener {
        default void onListTouched() {
        }

        /**
         * ScrollListener users receive onListTouched on every ACTION_DOWN, through this mapping.
         */
        @Override
        default void onDismissKeyboard() {
            onListTouched();
        }
    }

    /**
     * Header states: DONE (hidden) to PULL (dragged, under one header height) to RELEASE (dragged
     * past it) to REFRESHING. Only onRefreshComplete returns REFRESHING to DONE.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /**
     * 手指移动距离与刷新头拉出距离之比
     */
    private static final int PULL_RATIO = 2;

    private LinearLayout headerView;
    private TextView headerText;
    private ProgressBar headerProgress;
    /**
     * Measured once in init; the header is hidden by a top padding of minus this value.
     */
    private int headerHeight;

    private LinearLayout footerView;
    private TextView footerText;
    private ProgressBar footerProgress;
    /**
     * Set once removeFooterView succeeds. From then on updateFooter keeps the footer contents
     * hidden and checkLoadMore never fires.
     */
    private boolean footerRemoved;

    private int state = STATE_DONE;
    /**
     * Y where the pull started; -1 means this gesture has no anchor yet.
     */
    private float startY = -1;
    private boolean pulling;
    /**
     * True from the load-more callback until setCanLoadMore or onLoadMoreComplete; it blocks
     * repeated load-more calls while the list keeps scrolling.
     */
    private boolean loadingMore;
    /**
     * Starts false, so the footer text is hidden and load-more never fires until a setter enables
     * it.
     */
    private boolean canLoadMore;
    /**
     * Latest scroll state, kept so onScroll only checks for load-more while the list is moving.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    private OnRefreshListener refreshListener;
    private IOnRefreshListener iRefreshListener;
    private OnLoadMoreListener loadMoreListener;
    private IOnLoadMoreListener iLoadMoreListener;
    private ScrollToFootListener scrollToFootListener;
    private ScrollStateListener scrollStateListener;
    private OnScrollListener onScrollListener;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 12 density-independent pixels converted to pixels for the header and footer text
        // padding.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerText = new TextView(context);
        headerText.setPadding(padding, padding, padding, padding);
        headerView.addView(headerProgress);
        headerView.addView(headerText);
        // Measured before the header is attached, because headerHeight is needed at once to hide
        // it.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Not selectable. As the first header it is adapter position 0, so data rows start at 1.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerText = new TextView(context);
        footerText.setPadding(padding, padding, padding, padding);
        footerView.addView(footerProgress);
        footerView.addView(footerText);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);

        // state is DONE here, so updateHeader gives the header padding -headerHeight and hides it.
        updateHeader();
        updateFooter();
        // The overridden setOnScrollListener only stores a listener, so the list must call super
        // to install itself. The outside listener is then forwarded from onScrollStateChanged and
        // onScroll.
        super.setOnScrollListener(this);
    }

    // ---- 监听 ----

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshListener(IOnRefreshListener listener) {
        iRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnLoadMoreListener(IOnLoadMoreListener listener) {
        iLoadMoreListener = listener;
    }

    public void setScrollToFootListener(ScrollToFootListener listener) {
        scrollToFootListener = listener;
    }

    public void setScrollListener(ScrollStateListener listener) {
        scrollStateListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Storing instead of installing keeps this list as the ListView's only scroll listener; it
        // forwards both scroll calls to this one.
        onScrollListener = listener;
    }

    // ---- 头部 ----

    public void addHeader(View view) {
        addHeaderView(view);
    }

    public void addHeaderLayout(View view) {
        addHeaderView(view);
    }

    // ---- 刷新 ----

    /**
     * 刷新结束，收起刷新头
     */
    public void onRefreshComplete() {
        // Only the header is reset; loadingMore and the footer are unaffected.
        state = STATE_DONE;
        updateHeader();
    }

    public void refreshComplete() {
        onRefreshComplete();
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    // ---- 加载更多 ----

    /**
     * 是否还能加载更多（还有下一页）；不能时不显示底部“加载更多”。数据回来后调用，也结束正在进行的加载
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Clearing loadingMore here means calling this after a page arrives both sets whether more
        // pages exist and ends the current load.
        loadingMore = false;
        updateFooter();
    }

    public void setIsLoadMore(boolean canLoadMore) {
        setCanLoadMore(canLoadMore);
    }

    public void setLoadMoreEnabled(boolean canLoadMore) {
        setCanLoadMore(canLoadMore);
    }

    public void setHasMore(boolean hasMore) {
        setCanLoadMore(hasMore);
    }

    public void setLoadEnable(boolean enable) {
        setCanLoadMore(enable);
    }

    /**
     * 加载更多结束
     */
    public void onLoadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    /**
     * 加载更多结束；noMore 为 true 时已是最后一页，之后不再加载更多
     */
    public void onLoadMoreComplete(boolean noMore) {
        // With noMore false, canLoadMore keeps its current value.
        if (noMore) {
            canLoadMore = false;
        }
        onLoadMoreComplete();
    }

    public void loadMoreComplete() {
        onLoadMoreComplete();
    }

    public void stopLoadMore() {
        onLoadMoreComplete();
    }

    /**
     * 刷新或加载结束（下拉用作加载更多时用它收起刷新头）
     */
    public void loadComplete() {
        // Resets the footer first, then the header, for lists whose pull-down is routed to
        // load-more.
        onLoadMoreComplete();
        onRefreshComplete();
    }

    public void finishLoadMore() {
        loadComplete();
    }

    /**
     * 重新显示底部“加载更多”
     */
    public void showLoadMoreFooter() {
        // Goes through setCanLoadMore, so it also clears loadingMore. It does not reset
        // footerRemoved.
        setCanLoadMore(true);
    }

    /**
     * 去掉底部的尾行，之后不再加载更多
     */
    public void removeFootView() {
        canLoadMore = false;
        if (!footerRemoved) {
            // removeFooterView reports whether the footer was found, so later calls skip the
            // removal once it succeeded.
            footerRemoved = removeFooterView(footerView);
        }
    }

    // ---- 下拉 ----

    private boolean isAtTop() {
        // Only position 0, the refresh header, can be at the top.
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        // A list with no children counts as at the top. Example: paddingTop 0, headerHeight 60:
        // first child top -30 is at the top; -80 is not.
        return first == null || first.getTop() >= getPaddingTop() - headerHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && scrollStateListener != null) {
            // Sent for each down, even when pull-to-refresh is off or a refresh is running.
            scrollStateListener.onDismissKeyboard();
        }
        // With no refresh listener, or during a refresh, touches get plain ListView handling, so a
        // second pull cannot start.
        if (!hasRefreshListener() || state == STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down away from the top sets no anchor; the move branch can add one later.
                startY = isAtTop() ? ev.getY() : -1;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that scrolls the list back to the top starts its pull from the point
                // where the top was reached.
                if (startY < 0 && isAtTop()) {
                    startY = ev.getY();
                }
                if (startY >= 0) {
                    // Example: a 150 px drag gives pulled 75. With headerHeight 60 the top padding
                    // becomes 15 and the state RELEASE; a 80 px drag gives 40, padding -20, state
                    // PULL.
                    float pulled = (ev.getY() - startY) / PULL_RATIO;
                    if (pulled > 0) {
                        if (!pulling) {
                            // 开始下拉：列表本身不再处理这次触摸（不滚动、不当作点击）
                            pulling = true;
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            // The cancel ends ListView's own scroll or press for this gesture, so
                            // the pull is not also treated as a scroll or a tap.
                            super.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        headerView.setPadding(0, (int) pulled - headerHeight, 0, 0);
                        int newState = pulled >= headerHeight ? STATE_RELEASE : STATE_PULL;
                        if (newState != state) {
                            state = newState;
                            updateHeaderText();
                        }
                        // Consuming the move keeps the list from scrolling while the header is
                        // dragged.
                        return true;
                    } else if (pulling) {
                        // pulling stays true, so the later up is still consumed and, in DONE, only
                        // hides the header.
                        state = STATE_DONE;
                        updateHeader();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The anchor is cleared at the end of each gesture, so the next one starts fresh.
                startY = -1;
                if (pulling) {
                    pulling = false;
                    // Only a release past one header height refreshes. updateHeader then sets
                    // padding 0, and the header stays shown until onRefreshComplete.
                    if (state == STATE_RELEASE) {
                        state = STATE_REFRESHING;
                        updateHeader();
                        notifyRefresh();
                    } else {
                        state = STATE_DONE;
                        updateHeader();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean hasRefreshListener() {
        // Only these two fields enable pulling. An OnLoadMoreListener counts only when it is
        // passed to setOnRefreshListener.
        return refreshListener != null || iRefreshListener != null;
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        if (iRefreshListener != null) {
            iRefreshListener.OnRefresh();
        }
    }

    private void updateHeader() {
        // Only DONE hides the header; PULL and RELEASE show it fully here. During a drag,
        // onTouchEvent sets the padding itself.
        headerView.setPadding(0, state == STATE_DONE ? -headerHeight : 0, 0, 0);
        updateHeaderText();
    }

    private void updateHeaderText() {
        headerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_RELEASE:
                headerText.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                headerText.setText("正在刷新...");
                break;
            default:
                headerText.setText("下拉刷新");
                break;
        }
    }

    // ---- 滑到底部 ----

    private void updateFooter() {
        // Only the footer's contents are hidden. The footer row stays in the list until
        // removeFootView.
        boolean show = canLoadMore && !footerRemoved;
        footerText.setVisibility(show ? View.VISIBLE : View.GONE);
        footerProgress.setVisibility(show && loadingMore ? View.VISIBLE : View.GONE);
        footerText.setText(loadingMore ? "正在加载..." : "上拉加载更多");
    }

    private void checkLoadMore() {
        // No load-more while disabled, already loading, after the footer was removed, or during a
        // pull refresh.
        if (!canLoadMore || loadingMore || footerRemoved || state == STATE_REFRESHING) {
            return;
        }
        // When header or footer views are present, getAdapter returns the wrapping adapter, whose
        // count includes them.
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        // 只有刷新头和尾行、没有数据时不加载
        if (count <= getHeaderViewsCount() + getFooterViewsCount()) {
            return;
        }
        // Fires only when the last adapter position, the footer row, is visible. Example: count 12
        // needs last visible 11.
        if (getLastVisiblePosition() < count - 1) {
            return;
        }
        // Without any listener, loadingMore stays false and the footer text does not change.
        if (loadMoreListener == null && iLoadMoreListener == null && scrollToFootListener == null) {
            return;
        }
        // Set before the callbacks, so scroll events arriving during them cannot start a second
        // load.
        loadingMore = true;
        updateFooter();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
        if (iLoadMoreListener != null) {
            iLoadMoreListener.OnLoadMore();
        }
        if (scrollToFootListener != null) {
            scrollToFootListener.doWhatYouWant();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // Idle covers a list that stopped with the footer already in view.
        if (scrollState == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
        if (scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(scrollState);
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Checking during scrolling makes a fling that reaches the footer trigger load-more;
        // loadingMore stops repeats.
        if (scrollState != SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
