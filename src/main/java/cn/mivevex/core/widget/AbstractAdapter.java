/*
 * A base list adapter that keeps the caller's list by reference and serves count, items and
 * position ids from it. The update methods replace, append, add, remove or clear items and then
 * notify observers, so the attached list redraws. The list is not copied, so changes made to it
 * from outside show only after a notify.
 */
package cn.mivevex.core.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：持有 context 和数据列表，子类只写 getView。
 * 数据列表可以为 null（此时没有条目）；refresh、addData 等改数据后都会刷新列表
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public AbstractAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list reads as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // There is no null or range check, so callers must stay below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 换成新的数据
     */
    public void refresh(List<T> list) {
        // The new list is kept as given, and it may be null.
        mList = list;
        notifyDataSetChanged();
    }

    public void overData(List<T> list) {
        refresh(list);
    }

    /**
     * 接在后面（加载下一页）
     */
    public void addData(List<T> list) {
        if (list == null) {
            return;
        }
        // A null list is replaced by a new ArrayList. Otherwise the items go into the caller's
        // list, which must therefore be modifiable.
        if (mList == null) {
            mList = new ArrayList<T>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        addData(list);
    }

    public void addData(T item) {
        if (mList == null) {
            mList = new ArrayList<T>();
        }
        mList.add(item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Only the first equal item is removed, and observers are notified only when something was
        // actually removed.
        if (mList != null && mList.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        // Observers are notified even when the list is null.
        notifyDataSetChanged();
    }
}
