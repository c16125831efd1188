/*
 * Supplies TagFlowLayout with a count, items, one view per item and a set of pre-checked
 * positions. setSelectedList and notifyDataChanged call the single registered listener;
 * TagFlowLayout registers itself in setAdapter and then rebuilds all its tag views.
 */
package cn.mivevex.core.widget.flowlayoutpure;

import android.view.View;

import com.pelnevel.core.widget.flowlayout.FlowLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的数据：每个数据一个标签 view，以及预先选中的位置
 */
public abstract class TagAdapter<T> {

    private List<T> datas;
    private final Set<Integer> checkedPositions = new HashSet<Integer>();
    private OnDataChangedListener onDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    /**
     * 预先选中的位置，布局随之刷新
     */
    public void setSelectedList(int... positions) {
        checkedPositions.clear();
        if (positions != null) {
            // Duplicate positions collapse in the set; a null argument just clears the selection.
            for (int position : positions) {
                checkedPositions.add(position);
            }
        }
        // The listener rebuilds the layout, so the new pre-checked positions appear at once.
        notifyDataChanged();
    }

    /**
     * Returns the live set, not a copy; TagFlowLayout reads it on each rebuild to mark checked
     * tags.
     */
    Set<Integer> getPreCheckedList() {
        return checkedPositions;
    }

    public int getCount() {
        // A null list counts as empty, so the layout builds no tags and never calls getItem.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
