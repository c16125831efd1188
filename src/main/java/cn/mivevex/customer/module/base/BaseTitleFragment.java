/*
 * Base for presenter-backed fragments shown under a shared title bar. The fragment_base_title
 * LinearLayout is inflated as the root, and the subclass layout is appended after the bar's own
 * children at MATCH_PARENT size. The left image gets a listener from BaseTitleClickListener, and
 * the title and right text views are bound by ButterKnife. View setup happens at creation,
 * followed by presenter attach, binding and initData once the view exists; the activity is cached
 * on attach, and analytics and detach follow the lifecycle.
 */
package cn.mivevex.customer.module.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public abstract class BaseTitleFragment<T extends BasePresenter> extends SupportFragment implements MvpView {

    protected View rootView;
    public Activity activity;
    /**
     * Holds the same object as activity, kept in its Context form on attach.
     */
    protected Context context2;
    public T presenter;
    @Bind(R.id.right_tv)
    protected TextView mRightTv;
    @Bind(R.id.title_tv)
    protected TextView mTitleTv;
    protected ImageView leftImageView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.attachView(this);
        }
        ButterKnife.bind(this, view);
        initData();
    }

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root must be a LinearLayout, because the cast below depends on it.
        rootView = inflater.inflate(R.layout.fragment_base_title, null);
        ((LinearLayout) rootView).addView(inflater.inflate(getLayoutId(), null),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // left_iv is looked up by hand because @Bind fields are not filled until onViewCreated.
        leftImageView = (ImageView) rootView.findViewById(R.id.left_iv);
        leftImageView.setOnClickListener(BaseTitleClickListener.create(this));
        // initViews runs before ButterKnife.bind, so mTitleTv and mRightTv are still null here.
        initViews();
        return rootView;
    }

    // Click handler of the left title image
    static void onLeftClick(BaseTitleFragment fragment, View view) {
        // pop() removes this fragment from the Fragmentation back stack, returning to the previous
        // fragment.
        fragment.pop();
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be an Activity.
        activity = (Activity) context;
        context2 = context;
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
        // A presenter left null by the subclass is not detached; the same null check guards attach
        // in onViewCreated.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The simple class name keys the page, so identically named subclasses in different
        // packages are counted together.
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
