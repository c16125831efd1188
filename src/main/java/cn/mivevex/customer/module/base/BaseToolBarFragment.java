/*
 * Base for presenter-backed fragments shown in a collapsing-toolbar screen. The
 * fragment_base_tool_bar CoordinatorLayout is inflated as the root, and the subclass layout is
 * added to it with a scrolling-view behavior. Once the view exists, the presenter is attached,
 * ButterKnife fills the toolbar fields, and the toolbar becomes the activity's support action bar
 * with an up button and an empty title; initData runs after that. Activity caching, presenter
 * detach and Umeng page tracking work as in the other base fragments.
 */
package cn.mivevex.customer.module.base;

import android.app.Activity;
import android.content.Context;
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
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.di.AppComponent2;
import cn.mivevex.customer.di.FragmentComponent;
import cn.mivevex.customer.injection.module.FragmentModule;

import com.pelnevel.core.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseToolBarFragment<T extends BasePresenter> extends SupportFragment implements MvpView {

    protected View rootView;
    public Activity activity;
    protected Context context;
    public T presenter;
    @Bind(R.id.toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_tool_bar, null);
        // ScrollingViewBehavior places the content below the AppBarLayout and links its scrolling
        // to the collapsing bar; without it, the content would overlap the bar.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        ((CoordinatorLayout) rootView).addView(inflater.inflate(getLayoutId(), null), params);
        // initViews runs before binding, so toolbar and collapsingToolbarLayout are still null
        // here.
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.attachView(this);
        }
        ButterKnife.bind(this, view);
        // This must follow ButterKnife.bind, since toolbar is null until then; a subclass can call
        // setupToolbar again later with a real title.
        setupToolbar(toolbar, "");
        initData();
    }

    protected abstract int getLayoutId();

    /**
     * The host activity must be an AppCompatActivity, or the casts below throw ClassCastException.
     * Because the activity's action bar is replaced, the last fragment to call this owns the bar.
     */
    protected void setupToolbar(Toolbar toolbar, String title) {
        setHasOptionsMenu(true);
        toolbar.setTitle(title);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up icon made visible above gets its click listener from BaseToolBarClickListener.
        toolbar.setNavigationOnClickListener(BaseToolBarClickListener.create(this));
    }

    // Click handler of the toolbar navigation icon
    static void onNavigationClick(BaseToolBarFragment fragment, View view) {
        // pop() removes this fragment from the Fragmentation back stack, returning to the previous
        // fragment.
        fragment.pop();
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be an Activity; setupToolbar later narrows it further to
        // AppCompatActivity.
        activity = (Activity) context;
        this.context = context;
        super.onAttach(context);
    }


    protected FragmentComponent createComponent() {
        return AppComponent2.builder()
                .init(IDRApplication.getAppComponent())
                .fragmentModule(createModule()).build();
    }

    protected FragmentModule createModule() {
        return new FragmentModule(this);
    }


    protected void initData() {

    }

    protected abstract void initViews();

    @Override
    public void onDestroy() {
        ActivityUtils.release(activity);
        super.onDestroy();
        if (presenter != null) {
            // A presenter left null by the subclass is not detached, matching the guard on attach.
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
