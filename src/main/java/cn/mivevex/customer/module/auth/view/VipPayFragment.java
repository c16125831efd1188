/*
 * Runs the payment screen for joining: it sets the title, sends the confirm tap to
 * VipPayPresenter.pay and pops itself on back. When the presenter reports success through
 * onPaySuccess, it pushes BindPhoneFragment. Injection in initViews supplies the presenter that
 * confirm uses.
 */
package cn.mivevex.customer.module.auth.view;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.auth.contract.VipPayContract;
import cn.mivevex.customer.module.auth.login.VipPayPresenter;
import cn.mivevex.customer.module.base.BaseTitleFragment;

public class VipPayFragment extends BaseTitleFragment<VipPayPresenter> implements VipPayContract.View2 {

    public static VipPayFragment newInstance() {
        Bundle args = new Bundle();
        VipPayFragment fragment = new VipPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_pay;
    }

    @Override
    protected void initViews() {
        // Injection supplies the presenter; confirm calls pay on it.
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("加入示例");
    }

    @OnClick({R.id.confirm_btn, R.id.left_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_iv:
                // Pops only this fragment, returning to the screen that started it rather than
                // finishing the activity.
                pop();
                break;
            case R.id.confirm_btn:
                presenter.pay();
                break;
            default:
                break;
        }
    }

    /**
     * Payment success moves the flow on to phone binding by pushing a fresh BindPhoneFragment.
     */
    @Override
    public void onPaySuccess() {
        start(BindPhoneFragment.newInstance());
    }
}
