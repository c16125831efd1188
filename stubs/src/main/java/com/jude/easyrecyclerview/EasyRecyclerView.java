// Stand-in for EasyRecyclerView's EasyRecyclerView (com.jude.easyrecyclerview): a RecyclerView under pull-to-refresh, with empty and error views
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.a.d;
import com.jude.easyrecyclerview.a.e;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout mPtrLayout;
    private final RecyclerView mRecycler;
    private final FrameLayout mEmptyView, mErrorView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Attributes such as layout_empty, layout_error and layout_progress are not read here, so the
     * empty and error views come only from setEmptyView and setErrorView, and there is no progress
     * view.
     */
    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecycler = new RecyclerView(context);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        mPtrLayout.addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyView = addStateView(context);
        mErrorView = addStateView(context);
    }

    private FrameLayout addStateView(Context context) {
        FrameLayout view = new FrameLayout(context);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Shows the list; from now on an empty data set shows the empty view and new data the list. */
    public void setAdapter(final RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new d(mRecycler));
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { update(adapter); }
            @Override public void onItemRangeInserted(int start, int count) { update(adapter); }
            @Override public void onItemRangeRemoved(int start, int count) { update(adapter); }
        });
        showRecycler();
    }

    private void update(RecyclerView.Adapter adapter) {
        int count = adapter instanceof e ? ((e) adapter).k() : adapter.getItemCount();
        if (count == 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mPtrLayout.setRefreshing(refreshing);
    }

    public void setEmptyView(View view) {
        mEmptyView.removeAllViews();
        mEmptyView.addView(view);
    }

    public void setEmptyView(@LayoutRes int layout) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(layout, mEmptyView, false));
    }

    public void setErrorView(View view) {
        mErrorView.removeAllViews();
        mErrorView.addView(view);
    }

    private void show(View stateView) {
        mPtrLayout.setRefreshing(false);
        mEmptyView.setVisibility(stateView == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(stateView == mErrorView ? VISIBLE : GONE);
        mRecycler.setVisibility(stateView == mRecycler ? VISIBLE : GONE);
    }

    private void showRecycler() {
        show(mRecycler);
    }

    /** Shows the error view (the list when none is set). */
    public void showError() {
        show(mErrorView.getChildCount() > 0 ? mErrorView : mRecycler);
    }

    /** The empty view (the list when none is set). */
    public void showEmpty() {
        show(mEmptyView.getChildCount() > 0 ? mEmptyView : mRecycler);
    }
}
