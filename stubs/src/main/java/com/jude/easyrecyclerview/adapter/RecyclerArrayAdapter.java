// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview.adapter): its real names over the adapter a.e
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.a.e;

import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends e<T> {

    public interface ItemView extends e.a_2 {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);

        @Override
        default View a(ViewGroup parent) {
            return onCreateView(parent);
        }

        @Override
        default void a(View headerView) {
            onBindView(headerView);
        }
    }

    public interface OnItemClickListener extends e.c {
        void onItemClick(int position);

        @Override
        default void a(int position) {
            onItemClick(position);
        }
    }

    public interface OnLoadMoreListener extends e.e_2 {
        void onLoadMore();

        @Override
        default void t_() {
            onLoadMore();
        }
    }

    public RecyclerArrayAdapter(Context context) {
        super(context);
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        super(context, objects);
    }

    public abstract com.jude.easyrecyclerview.a.a_2 OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public com.jude.easyrecyclerview.a.a_2 a(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    public T getItem(int position) {
        return c(position);
    }

    public int getCount() {
        return k();
    }

    public int getDataSize() {
        return k();
    }

    public List<T> getData() {
        return l();
    }

    public void addAll(Collection<? extends T> collection) {
        a(collection);
    }

    public void clear() {
        i();
    }

    public void remove(T object) {
        a(object);
    }

    public List<T> getAllData() {
        return l();
    }

    public void addHeader(ItemView view) {
        a(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        a(listener);
    }

    public void setItemPositionListener(e.c listener) {
        a(listener);
    }
}
