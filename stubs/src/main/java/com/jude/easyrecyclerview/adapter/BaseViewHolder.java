// Stand-in for EasyRecyclerView's BaseViewHolder (com.jude.easyrecyclerview.adapter): its real names over the holder a.a_2
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.a.a_2;

public abstract class BaseViewHolder<M> extends a_2<M> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }

    @Override
    public void a(M data) {
        setData(data);
    }

    public void setData(M data) {
    }

    protected <T extends View> T $(@IdRes int id) {
        return a(id);
    }

    protected Context getContext() {
        return a();
    }

    protected int getDataPosition() {
        return b();
    }

    protected <T extends RecyclerView.Adapter> T getOwnerAdapter() {
        return c();
    }
}
