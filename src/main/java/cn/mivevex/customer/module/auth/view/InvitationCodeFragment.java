/*
 * Asks for an invitation code and, after the presenter accepts it, moves on to binding a phone
 * number. onClick checks only that the trimmed code is not empty, then passes it to
 * presenter.checkAccount. The presenter answers through refresh, which pushes BindPhoneFragment.
 */
package cn.mivevex.customer.module.auth.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.auth.login.PasswordPresenter;
import cn.mivevex.customer.module.auth.contract.SplashContract;
import cn.mivevex.customer.module.base.BaseTitleFragment;

import com.pelnevel.core.util.ToastUtils;

/**
 * 类描述：邀请码页面
 */

public class InvitationCodeFragment extends BaseTitleFragment<PasswordPresenter> implements SplashContract.View2 {

    @Bind(R.id.invitation_code_et)
    TextView mInvitationCodeEt;


    public InvitationCodeFragment() {

    }

    public static InvitationCodeFragment newInstance() {
        Bundle bundle = new Bundle();
        InvitationCodeFragment fragment = new InvitationCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invitation_code;
    }


    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        // The title is fixed text set once when data is initialised.
        mTitleTv.setText("示例应用");
    }

    @OnClick({R.id.confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                // Trimmed first, so a code made only of spaces counts as empty and shows the toast
                // instead of reaching the presenter.
                String code = mInvitationCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(getContext(), "邀请码不能为空");
                } else {
                    presenter.checkAccount(code);
                }
                break;
        }
    }

    @Override
    public void refresh() {
        // start pushes BindPhoneFragment on top of this one, so going back returns here.
        start(BindPhoneFragment.newInstance());
    }
}
