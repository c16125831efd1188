// Stand-in for EasyRecyclerView's RecyclerArrayAdapter under its shortened name (com.jude.easyrecyclerview.a.e): data rows with header/footer views, load-more footer, item clicks
package com.jude.easyrecyclerview.a;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class e<T> extends RecyclerView.Adapter<a_2> {

    /** A header or footer row: a(parent) creates its view, a(view) binds it. */
    public interface a_2 {
        View a(ViewGroup parent);

        void a(View headerView);
    }

    /** Listener of the load-more error footer: j() when shown, k() when tapped. */
    public interface b {
        void j();

        void k();
    }

    /** Item click listener, position counted in data rows. */
    public interface c {
        void a(int position);
    }

    /** Load-more listener: t_() asks for the next page. */
    public interface e_2 {
        void t_();
    }

    /** Listener of the "more" footer: a() when shown, b() when tapped. */
    public interface f {
        void a();

        void b();
    }

    /** Listener of the "no more" footer: a() when shown, b() when tapped. */
    public interface g {
        void a();

        void b();
    }

    private final Context mContext;
    private final List<T> mObjects;
    private final ArrayList<a_2> mHeaders = new ArrayList<>();
    private final ArrayList<a_2> mFooters = new ArrayList<>();
    private Footer mFooter;
    private c mItemClickListener;

    public e(Context context) {
        this(context, new ArrayList<T>());
    }

    public e(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects == null ? new ArrayList<T>() : objects;
    }

    public Context getContext() {
        return mContext;
    }

    /** Creates the holder of a data row (OnCreateViewHolder). */
    public abstract com.jude.easyrecyclerview.a.a_2 a(ViewGroup parent, int viewType);

    /** View type of the data row at position (counted in data rows). */
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mObjects.size() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) return mHeaders.get(position).hashCode();
        int i = position - mHeaders.size() - mObjects.size();
        if (i >= 0) return mFooters.get(i).hashCode();
        return getViewType(position - mHeaders.size());
    }

    private a_2 itemViewOfType(int viewType) {
        for (a_2 v : mHeaders) if (v.hashCode() == viewType) return v;
        for (a_2 v : mFooters) if (v.hashCode() == viewType) return v;
        return null;
    }

    @Override
    public com.jude.easyrecyclerview.a.a_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        a_2 itemView = itemViewOfType(viewType);
        if (itemView != null) {
            View view = itemView.a(parent);
            // a header or footer spans the list's width unless its view says otherwise
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new com.jude.easyrecyclerview.a.a_2(view) {
            };
        }
        final com.jude.easyrecyclerview.a.a_2 holder = a(parent, viewType);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition() - mHeaders.size();
                    if (position >= 0 && position < mObjects.size()) mItemClickListener.a(position);
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(com.jude.easyrecyclerview.a.a_2 holder, int position) {
        if (position < mHeaders.size()) {
            mHeaders.get(position).a(holder.itemView);
        } else if (position >= mHeaders.size() + mObjects.size()) {
            mFooters.get(position - mHeaders.size() - mObjects.size()).a(holder.itemView);
        } else {
            holder.a(mObjects.get(position - mHeaders.size()));
        }
    }

    /** setOnItemClickListener */
    public void a(c listener) {
        mItemClickListener = listener;
    }

    /** addHeader */
    public void a(a_2 view) {
        mHeaders.add(view);
        notifyItemInserted(mHeaders.size() - 1);
    }

    /** Adds a footer row after the data rows (above the load-more footer). */
    public void addFooter(a_2 view) {
        int index = mFooter != null ? mFooters.indexOf(mFooter) : mFooters.size();
        mFooters.add(index, view);
        notifyItemInserted(mHeaders.size() + mObjects.size() + index);
    }

    /** removeAllHeader */
    public void d() {
        int count = mHeaders.size();
        mHeaders.clear();
        notifyItemRangeRemoved(0, count);
    }

    /** getHeaderCount */
    public int e() {
        return mHeaders.size();
    }

    /** getFooterCount */
    public int f() {
        return mFooters.size();
    }

    /** getCount: number of data rows */
    public int k() {
        return mObjects.size();
    }

    /** getAllData: a copy of the data rows */
    public List<T> l() {
        return new ArrayList<>(mObjects);
    }

    /** getItem */
    public T c(int position) {
        return mObjects.get(position);
    }

    /** addAll: appends the rows (null adds none) and tells the load-more footer how many came. */
    public void a(Collection<? extends T> collection) {
        int count = collection == null ? 0 : collection.size();
        if (count > 0) {
            int start = mHeaders.size() + mObjects.size();
            mObjects.addAll(collection);
            notifyItemRangeInserted(start, count);
        }
        if (mFooter != null) mFooter.a(count);
    }

    /** Puts object at index of the data rows. */
    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyItemInserted(mHeaders.size() + index);
    }

    /** remove */
    public void a(T object) {
        int index = mObjects.indexOf(object);
        if (index < 0) return;
        mObjects.remove(index);
        notifyItemRemoved(mHeaders.size() + index);
    }

    /** clear: removes all rows and resets the load-more footer */
    public void i() {
        mObjects.clear();
        if (mFooter != null) mFooter.g();
        notifyDataSetChanged();
    }

    /** removeAll: removes all rows */
    public void h() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    private Footer footer() {
        if (mFooter == null) {
            mFooter = new Footer();
            mFooters.add(mFooter);
            notifyItemInserted(getItemCount() - 1);
        }
        return mFooter;
    }

    /** setMore: footer shown while more rows can come; showing it asks listener for the next page. */
    public void a(@LayoutRes int res, final e_2 listener) {
        footer().a(res, new f() {
            @Override public void a() { listener.t_(); }

            @Override public void b() { }
        });
    }

    /** setNoMore: footer shown once a page brings no rows. */
    public void b(@LayoutRes int res) {
        footer().a(res, (g) null);
    }

    /** setError: footer shown after pauseMore; tapping it tells listener (which resumes). */
    public void a(@LayoutRes int res, b listener) {
        footer().a(res, listener);
    }

    /** pauseMore: a page failed, show the error footer. */
    public void b() {
        if (mFooter != null) mFooter.i();
    }

    /** resumeMore: show the "more" footer again, which asks for the page again. */
    public void c() {
        if (mFooter != null) mFooter.j();
    }

    /** The load-more footer row and its states. */
    private class Footer implements a_2, com.jude.easyrecyclerview.a.c {
        private static final int NONE = 0, MORE = 1, ERROR = 2, NO_MORE = 3;
        private int mState = NONE;
        private boolean mAsked;
        private int mMoreRes, mErrorRes, mNoMoreRes;
        private f mMoreListener;
        private b mErrorListener;
        private g mNoMoreListener;

        @Override
        public View a(ViewGroup parent) {
            return new FrameLayout(parent.getContext());
        }

        @Override
        public void a(View footerView) {
            FrameLayout container = (FrameLayout) footerView;
            container.removeAllViews();
            int res = mState == MORE ? mMoreRes : mState == ERROR ? mErrorRes : mState == NO_MORE ? mNoMoreRes : 0;
            if (res == 0) return;
            View view = LayoutInflater.from(container.getContext()).inflate(res, container, false);
            container.addView(view);
            if (mState == MORE) {
                view.setOnClickListener(v -> { if (mMoreListener != null) mMoreListener.b(); });
                if (!mAsked && mMoreListener != null) {
                    mAsked = true;
                    // after this layout pass: the listener may add rows at once
                    container.post(() -> { if (mState == MORE) mMoreListener.a(); });
                }
            } else if (mState == ERROR) {
                view.setOnClickListener(v -> { if (mErrorListener != null) mErrorListener.k(); });
                if (mErrorListener != null) mErrorListener.j();
            } else {
                view.setOnClickListener(v -> { if (mNoMoreListener != null) mNoMoreListener.b(); });
                if (mNoMoreListener != null) mNoMoreListener.a();
            }
        }

        private void setState(int state) {
            mState = state;
            mAsked = false;
            int position = mHeaders.size() + mObjects.size() + mFooters.indexOf(this);
            notifyItemChanged(position);
        }

        /** addData: a page of length rows came. */
        @Override
        public void a(int length) {
            if (length > 0) {
                setState(mMoreListener != null ? MORE : NONE);
            } else {
                setState(mObjects.isEmpty() ? NONE : NO_MORE);
            }
        }

        @Override
        public void a(int resId, b listener) {
            mErrorRes = resId;
            mErrorListener = listener;
        }

        @Override
        public void a(int resId, f listener) {
            mMoreRes = resId;
            mMoreListener = listener;
        }

        @Override
        public void a(int resId, g listener) {
            mNoMoreRes = resId;
            mNoMoreListener = listener;
        }

        /** clear */
        @Override
        public void g() {
            setState(NONE);
        }

        /** stopLoadMore */
        @Override
        public void h() {
            setState(NO_MORE);
        }

        /** pauseLoadMore */
        @Override
        public void i() {
            setState(ERROR);
        }

        /** resumeLoadMore */
        @Override
        public void j() {
            setState(MORE);
        }
    }
}
