/*
 * Sets up RecyclerViews. One method gives a vertical LinearLayoutManager built from the view's own
 * context and turns nested scrolling off. The other passes the left and right insets to UiHelper
 * to add divider lines.
 */
package com.pelnevel.core.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.mivevex.customer.preference.UiHelper;

/**
 * RecyclerView 初始化
 */
public class WidgetUtils {

    /**
     * 竖直列表，放在 ScrollView 里随外层滚动
     */
    public static void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setNestedScrollingEnabled(false);
    }

    public static void addDivider(RecyclerView recyclerView, float leftInset, float rightInset) {
        UiHelper.addDividerLine(recyclerView, leftInset, rightInset);
    }
}
