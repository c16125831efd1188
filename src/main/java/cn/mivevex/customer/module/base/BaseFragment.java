/*
 * Base for presenter-backed fragments. It inflates the subclass layout and lets the subclass set
 * up views, then attaches the presenter, binds ButterKnife fields and runs initData once the view
 * exists. The host activity and context are cached on attach, and the presenter is detached on
 * destroy. Page start and end are reported to Umeng analytics on resume and pause, keyed by the
 * concrete class's simple name.
 */
package cn.mivevex.customer.module.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.di.AppComponent2;
import cn.mivevex.customer.di.FragmentComponent;
import cn.mivevex.customer.injection.module.FragmentModule;

import com.pelnevel.core.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment<T extends BasePresenter> extends SupportFragment implements MvpView {

    protected View rootView;
    public Activity activity;
    public Context context;
    public T presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), null);
        // initViews runs before ButterKnife.bind in onViewCreated, so any @Bind fields are still
        // null here; views must be looked up from rootView.
        initViews();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // presenter is set only by subclasses; while it is null, no view is attached and
        // detachView is skipped at destroy as well.
        if (presenter != null) {
            presenter.attachView(this);
        }
        ButterKnife.bind(this, view);
        // initData runs last, so it can rely on both the attached presenter and the bound views.
        initData();
    }

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be an Activity.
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

    @Override
    public void onDestroy() {
        ActivityUtils.release(activity);
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract void initViews();

    @Override
    public void onResume() {
        super.onResume();
        // The simple class name keys the page, so two subclasses with the same simple name in
        // different packages are counted as one page.
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
