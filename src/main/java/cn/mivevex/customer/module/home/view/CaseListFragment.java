/*
 * Lists all cases as one tab per category. After the enter animation, the presenter loads the
 * categories. showCategories then builds a CaseTabAdapter over them, attaches it to the pager and
 * links the tab layout to the pager. Each tab then gets a custom view that the adapter builds for
 * its index.
 */
package cn.mivevex.customer.module.home.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.CaseTabAdapter;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.home.presenter.CategoryPresenter;
import cn.mivevex.customer.module.home.presenter.contract.CategoryContract;
import cn.mivevex.customer.module.home.m.CategoryListInfo;

import java.util.List;

public class CaseListFragment extends BaseTitleFragment<CategoryPresenter>
        implements CategoryContract.View2 {

    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;

    @Bind(R.id.view_page)
    ViewPager mViewPager;
    /**
     * Rebuilt on every showCategories call and kept so tab views can be created by index.
     */
    CaseTabAdapter pagerAdapter;

    public static CaseListFragment newInstance() {
        Bundle bundle = new Bundle();
        CaseListFragment fragment = new CaseListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_case_list;
    }

    @Override
    protected void initViews() {
        this.createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("全部案例");
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        presenter.loadCategories();
    }

    @Override
    public void showCategories(List<CategoryListInfo.CategoryList> data) {
        pagerAdapter = new CaseTabAdapter(getContext(), getChildFragmentManager(), data);

        // Keeping every page offscreen means none is destroyed once created; six categories keep
        // all six pages alive. ViewPager raises a limit below 1 to 1, so an empty list still gives
        // 1.
        mViewPager.setOffscreenPageLimit(data.size());
        mViewPager.setAdapter(pagerAdapter);

        // setupWithViewPager rebuilds the tabs from the pager adapter, which is why the custom
        // views are applied only after it.
        mTabLayout.setupWithViewPager(mViewPager);
        // getTabAt(i) is non-null for every i below getTabCount(), so the loop needs no null
        // check.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(i));
        }

    }

}
