/*
 * Pages one CaseSubListFragment per category, created eagerly in the constructor from each
 * category's id. The category name serves as the page title and as the text of a custom tab view.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.home.m.CategoryListInfo;
import cn.mivevex.customer.module.home.view.CaseSubListFragment;

import java.util.ArrayList;
import java.util.List;

public class CaseTabAdapter extends FragmentPagerAdapter {
    List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
    private List<CategoryListInfo.CategoryList> categories;
    private Context context;

    public CaseTabAdapter(Context context, FragmentManager fm, List<CategoryListInfo.CategoryList> list) {
        super(fm);
        this.context = context;
        this.categories = list;
        // The fragment list is built only once, here. Categories is kept by reference, so getCount
        // follows later changes to the passed list while the fragments do not.
        for (CategoryListInfo.CategoryList categoryList : categories) {
            fragments.add(CaseSubListFragment.newInstance(categoryList.id));
        }
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }

    /**
     * Inflated with no parent, so the caller must attach the returned view, for example as a
     * custom tab.
     */
    public View createTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_case_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_tv);
        tv.setText(this.getPageTitle(position));
        return v;

    }
}
