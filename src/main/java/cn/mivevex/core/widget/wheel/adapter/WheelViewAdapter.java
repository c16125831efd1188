package cn.mivevex.core.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the wheel's item views and item count. getEmptyItem gives the "None" placeholder used
 * as the end-of-scroll hint, and registered observers are told when the data changes.
 */
public interface WheelViewAdapter {

    /**
     * 其中一项条目
     *
     * @param index
     * @param convertView
     * @param parent
     * @return
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 条目个数计算
     *
     * @return
     */
    int getItemsCount();

    /**
     * 提供一个None的空条目，作为滚动结束的提示
     * @param convertView
     * @param parent
     * @return
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个监听
     *
     * @param observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销监听
     *
     * @param observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}
