/*
 * SimpleFragment variant that places the subclass layout inside the collapsing-toolbar screen from
 * fragment_base_tool_bar. onCreateView adds the content to the CoordinatorLayout root with a
 * scrolling-view behavior. onViewCreated binds ButterKnife, installs the toolbar as the activity's
 * support action bar with an up button and an empty title, and then calls initData.
 */
package cn.mivevex.customer.module.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.mivevex.customer.R;

public abstract class SimpleToolBarFragment extends SimpleFragment {

    @Bind(R.id.toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout mCollapsingToolbarLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_tool_bar, null);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The behavior keeps the content below the app bar and links its scrolling to the
        // collapsing toolbar; without it, the content would overlap the bar.
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        ((CoordinatorLayout) rootView).addView(inflater.inflate(getLayoutId(), null), params);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // This must come after binding, because toolbar is null until ButterKnife.bind has run.
        setupToolbar(toolbar, "");
        initData();
    }

    /**
     * The host activity, held in the field inherited from SimpleFragment, must be an
     * AppCompatActivity, or the casts below throw ClassCastException.
     */
    protected void setupToolbar(Toolbar toolbar, String title) {
        setHasOptionsMenu(true);
        toolbar.setTitle(title);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up icon made visible above gets its click listener from SimpleToolBarClickListener.
        toolbar.setNavigationOnClickListener(SimpleToolBarClickListener.create(this));
    }

    // Click handler of the toolbar navigation icon
    static void onNavigationClick(SimpleToolBarFragment fragment, View view) {
        // pop() removes this fragment from the Fragmentation back stack, returning to the previous
        // fragment.
        fragment.pop();
    }

}
