/*
 * Base RecyclerView view holder typed by its model M, built either from a ready view or by
 * inflating a layout resource against the parent. Subclasses get typed view lookup and the item
 * context. d() reads the holder's owning RecyclerView by reflection, c() takes the adapter from
 * it, and b() uses that adapter to adjust the adapter position when it is an e.
 */
package com.jude.easyrecyclerview.a;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public abstract class a_2<M> extends RecyclerView.ViewHolder {

    public a_2(View itemView) {
        super(itemView);
    }

    public a_2(ViewGroup parent, @LayoutRes int res) {
        // Passing false keeps the inflated view unattached, because RecyclerView adds item views
        // itself; the parent still supplies the layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public void a(M model) {
        //ignore
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result, and an id not in the item view gives null.
     */
    protected <T extends View> T a(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context a() {
        return itemView.getContext();
    }

    // 减去适配器头部数量后的位置
    protected int b() {
        RecyclerView.Adapter adapter = c();
        if (adapter != null && adapter instanceof e) {
            // For example, adapter position 5 with e() returning 2 gives 3; any other adapter
            // type, or no adapter, gives the raw position.
            return getAdapterPosition() - ((e) adapter).e();
        }

        return getAdapterPosition();
    }

    @Nullable
    protected <T extends RecyclerView.Adapter> T c() {
        RecyclerView recyclerView = d();
        // Null when no owner was read from the holder, including when the reflective read in d()
        // failed.
        if (recyclerView == null) return null;
        return (T) recyclerView.getAdapter();
    }

    // 通过反射读取所属的RecyclerView
    @Nullable
    protected RecyclerView d() {
        RecyclerView recyclerView = null;
        try {
            Field field = RecyclerView.ViewHolder.class.getDeclaredField("mOwnerRecyclerView");
            field.setAccessible(true);
            recyclerView = (RecyclerView) field.get(this);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            recyclerView = null;
        }
        return recyclerView;
    }

}
