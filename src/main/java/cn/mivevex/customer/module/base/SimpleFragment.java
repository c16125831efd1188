/*
 * Base fragment for screens with no presenter: the layout id from the subclass is inflated when
 * the view is created, views are bound and the init hooks run once it exists, and each resume and
 * pause is reported to the analytics agent as a page start and end.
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

import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base for fragments without a presenter. Subclasses give a layout id; initViews and initData run
 * after ButterKnife has bound the views.
 */
public abstract class SimpleFragment extends SupportFragment {

    protected View rootView;
    public Activity activity;
    public Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the inflated root is not attached here and gets no layout params from
        // the container.
        rootView = inflater.inflate(getLayoutId(), null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews();
        initData();
    }

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        activity = (Activity) context;
        this.context = context;
        super.onAttach(context);
    }

    protected void initViews() {

    }

    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The simple class name is the page key, so onPause must pass the same name to close this
        // page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
