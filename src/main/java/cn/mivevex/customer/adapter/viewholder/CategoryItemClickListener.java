/*
 * Handles a tap on a home category item by passing the stored HomeMainHeaderView, the category and
 * the tapped view to the static HomeMainHeaderView.onCategoryClick. Instances come only from
 * create because the constructor is private.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.View;

import cn.mivevex.customer.module.home.m.CategoryListInfo;

/**
 * 首页category Item点击
 */
final class CategoryItemClickListener implements View.OnClickListener {

    private final HomeMainHeaderView headerView;
    private final CategoryListInfo.CategoryList category;

    private CategoryItemClickListener(HomeMainHeaderView headerView, CategoryListInfo.CategoryList category) {
        this.headerView = headerView;
        this.category = category;
    }

    public static View.OnClickListener create(HomeMainHeaderView headerView, CategoryListInfo.CategoryList category) {
        return new CategoryItemClickListener(headerView, category);
    }

    @Override
    public void onClick(View v) {
        HomeMainHeaderView.onCategoryClick(headerView, category, v);
    }
}
