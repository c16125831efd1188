/*
 * Logs in with a phone number and an SMS code. Text watchers enable the get-code and login
 * buttons, and a keyboard listener shrinks the logo and scrolls the form. handleRun measures the
 * scroll view after layout, and handleResult uses that height with the keyboard height to decide
 * how far to scroll. The presenter drives the code countdown through showProgress and
 * onCountDownFinish, then finishes the activity or moves on to BuildProfileFragment.
 */
package cn.mivevex.customer.module.auth.view;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.auth.login.LoginPresenter;
import cn.mivevex.customer.module.auth.contract.PasswordContract;
import cn.mivevex.customer.module.base.BaseFragment;
import cn.mivevex.customer.preference.AppPrefs;

import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.KeyboardVisibilityUtils;
import com.pelnevel.core.utils.ScreenUtils;
import com.pelnevel.core.util.SimpleTextWatcher;
import com.pelnevel.core.widget.ClearEditText;

/**
 * 登录首页Fragment
 */
public class LoginByPhoneFragment extends BaseFragment<LoginPresenter> implements PasswordContract
        .View2 {
    @Bind(R.id.phone_et)
    ClearEditText userName;
    @Bind(R.id.msg_captcha_et)
    EditText      mMsgCaptchaEt;
    @Bind(R.id.login_btn)
    Button        loginBtn;
    @Bind(R.id.sv)
    ScrollView    scrollView;
    @Bind(R.id.logo_iv)
    ImageView     logoIv;
    @Bind(R.id.get_msg_code_tv)
    TextView    mGetMsgCodeTv;
    /**
     * Stays 0 until handleRun runs after layout; keyboardHeight changes only when the keyboard is
     * reported visible.
     */
    int         scrollViewHeight;
    int         keyboardHeight;
    /**
     * At most one of these two is non-null after handleResult, which is how it avoids replaying
     * the same animation.
     */
    Animation   zoomInAnimation;
    Animation   zoomOutAnimation;

    public LoginByPhoneFragment() {
    }

    public static LoginByPhoneFragment newInstance() {
        Bundle                bundle   = new Bundle();
        LoginByPhoneFragment fragment = new LoginByPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_by_phone;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        // Posted to the view's queue so the scroll view's height is read after layout has measured
        // it.
        userName.post(LoginByPhoneRunnable.create(this));
        // 键盘弹出时缩小logo并滚动输入区，收起时恢复
        KeyboardVisibilityUtils.setListener(activity, LoginByPhoneFirstListener.create(this));
        // The first watcher covers both the phone and code fields, and the second covers only the
        // phone field. Each sends (changed, valid) to its listener.
        new SimpleTextWatcher()
                .watch(userName, 11)
                .watch(mMsgCaptchaEt, 6)
                .setListener(LoginByPhoneSecondListener.create(this));
        new SimpleTextWatcher()
                .watch(userName, 11)
                .setListener(LoginByPhoneThirdListener.create(this));

        //设置用户名
        if (!DisplayUtils.isEmpty(AppPrefs.getUserName())) {
            // A saved user name is prefilled, and the caret is placed at its end.
            userName.setText(AppPrefs.getUserName());
            userName.setSelection(AppPrefs.getUserName().length());
        }

    }

    static void handleRun(LoginByPhoneFragment fragment) {
        fragment.scrollViewHeight = fragment.scrollView.getHeight();
    }

    static void handleResult(LoginByPhoneFragment fragment, int height, boolean visible) {
        if (visible) {
            fragment.keyboardHeight = height;
            // Repeated "visible" reports skip the zoom-out while zoomOutAnimation exists. Nulling
            // zoomInAnimation lets the next hide play the zoom-in once.
            if (fragment.zoomOutAnimation == null) {
                fragment.zoomOutAnimation = new ScaleAnimation(1.0F, 0.6F, 1.0F, 0.6F,
                        Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                fragment.zoomOutAnimation.setFillAfter(true);
                fragment.zoomOutAnimation.setDuration(200L);
                fragment.logoIv.startAnimation(fragment.zoomOutAnimation);
                fragment.zoomInAnimation = null;
            }
        } else if (fragment.zoomInAnimation == null) {
            fragment.zoomInAnimation = new ScaleAnimation(0.6F, 1.0F, 0.6F, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            fragment.zoomInAnimation.setFillAfter(true);
            fragment.zoomInAnimation.setDuration(200L);
            fragment.logoIv.startAnimation(fragment.zoomInAnimation);
            fragment.zoomOutAnimation = null;
        }
        // The offset is how much the keyboard exceeds the space below the scroll view. For
        // example, keyboard 800, screen 1920 and scroll view 1400 give 800 - 520 = 280, so it
        // scrolls to 280, while zero or less scrolls nothing.
        int offset = fragment.keyboardHeight - (ScreenUtils.getScreenHeight(fragment.activity) - fragment.scrollViewHeight);
        if (offset > 0) {
            fragment.scrollView.smoothScrollTo(0, offset);
        }
    }

    static void handleToggle(LoginByPhoneFragment fragment, boolean changed, boolean valid) {
        // The button is updated only when the listener reports a change.
        if (changed) {
            fragment.loginBtn.setEnabled(valid);
        }
    }

    static void handleFlagChanged(LoginByPhoneFragment fragment, boolean changed, boolean valid) {
        if (changed) {
            fragment.mGetMsgCodeTv.setEnabled(valid);
        }
    }

    @OnClick({R.id.back_iv, R.id.login_btn, R.id.get_msg_code_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                pop();
                break;
            case R.id.get_msg_code_tv:
                // Disabled at once so repeat taps send no more codes until onCountDownFinish
                // enables it again.
                mGetMsgCodeTv.setEnabled(false);
                presenter.sendVerifyCode(userName.getText().toString().trim());
                break;
            case R.id.login_btn:
                presenter.login(userName.getText().toString().trim(), mMsgCaptchaEt.getText()
                        .toString().trim());
                break;
        }
    }

    @Override
    public void onCountDownFinish() {
        mGetMsgCodeTv.setText("获取验证码");
        mGetMsgCodeTv.setEnabled(true);
    }

    @Override
    public void showProgress(Integer value) {
        // For example, a value of 45 shows "重新获取(45s)".
        mGetMsgCodeTv.setText(new StringBuffer("重新获取(").append(value).append("s)"));
    }

    @Override
    public void onFinish() {
        activity.finish();
    }

    /**
     * onRetry opens the profile form on top of this fragment.
     */
    @Override
    public void onRetry() {
        start(BuildProfileFragment.newInstance());
    }

}
