/*
 * A SwipeRefreshLayout whose single child is a FrameLayout stacking the RecyclerView with optional
 * empty and error views. show() makes only the chosen view visible. The adapter observer calls
 * update on change, insert and remove events; update stops the refresh spinner and picks the empty
 * view or the list. Pull-to-refresh stays disabled until setRefreshListener is called.
 */
package cn.mivevex.customer.widget.swiperecycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.a.e;

/**
 * Pull-to-refresh RecyclerView with an empty view (shown when the adapter's data becomes empty)
 * and an error view (shown by showError until the data changes again).
 */
public class SwipeRefreshRecyclerView extends SwipeRefreshLayout {

    private final RecyclerView recyclerView;
    /**
     * SwipeRefreshLayout takes one content child, so the list and the state views share this
     * container.
     */
    private final FrameLayout container;
    private View emptyView;
    private View errorView;

    public SwipeRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        container.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Pulling does nothing until a refresh listener is set.
        setEnabled(false);
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Only change, insert and remove events are observed; item-range-changed and move events
        // do not call update.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update(adapter);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update(adapter);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update(adapter);
            }
        });
    }

    private void update(RecyclerView.Adapter adapter) {
        setRefreshing(false);
        // For an e adapter, k() counts data rows only: one header and no rows gives getItemCount 1
        // but k() 0, which counts as empty.
        boolean empty = (adapter instanceof e ? ((e) adapter).k() : adapter.getItemCount()) == 0;
        // Without an empty view the list stays shown even when empty, and any data change hides
        // the error view.
        show(empty && emptyView != null ? emptyView : recyclerView);
    }

    private void show(View view) {
        recyclerView.setVisibility(view == recyclerView ? VISIBLE : GONE);
        if (emptyView != null) {
            emptyView.setVisibility(view == emptyView ? VISIBLE : GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(view == errorView ? VISIBLE : GONE);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        // Re-enables the pull gesture that the constructor turned off.
        setEnabled(true);
        setOnRefreshListener(listener);
    }

    public void setEmptyView(View view) {
        emptyView = addStateView(emptyView, view);
    }

    public void setErrorView(View view) {
        errorView = addStateView(errorView, view);
    }

    /**
     * Swaps the old state view for the new one and adds it hidden; added after the list, it draws
     * above the list.
     */
    private View addStateView(View old, View view) {
        if (old != null) {
            container.removeView(old);
        }
        view.setVisibility(GONE);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Without an error view this only stops the spinner and leaves the current view shown.
     */
    public void showError() {
        setRefreshing(false);
        if (errorView != null) {
            show(errorView);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        // While the list is hidden behind a state view, pulling starts a refresh at once;
        // otherwise a pull only starts a refresh when the list is at its top.
        return recyclerView.getVisibility() == VISIBLE && recyclerView.canScrollVertically(-1);
    }
}
