package cn.mivevex.customer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

/**
 * Base of the older fragments. The view comes from onCreateView(inflater, savedInstanceState),
 * createView or createContentView, whichever the fragment gives, and gets its xUtils @ViewInject
 * fields and @OnClick methods before onViewCreated, which calls initView(), initViews() and
 * initData().
 */
public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = onCreateView(inflater, savedInstanceState);
        ViewUtils.inject(this, view);
        return view;
    }

    public ViewGroup onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return createView(inflater, savedInstanceState);
    }

    protected ViewGroup createView(LayoutInflater inflater, Bundle savedInstanceState) {
        return createContentView(inflater, savedInstanceState);
    }

    protected ViewGroup createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initViews();
        initData();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }
}
