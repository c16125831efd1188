/*
 * Login screen where the user enters a phone number, requests a verification code and signs in
 * with it. initViews checks for app updates, shows stored notices that are new, asks for
 * permissions, prefills the last phone number and scrolls the form up when the keyboard appears. A
 * text watcher enables the code and login buttons from the input. A Handler runs a countdown that
 * keeps the code button disabled after sending. LoginPresenter does the requests and reports back
 * through the LoginView callbacks. The countdown state is shared by the handler, the watcher and
 * onSendFailed.
 */
package cn.mivevex.customer.view.authentication.v;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.util.DensityUtils;
import cn.mivevex.customer.util.GenderFormatter;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.utils.keyboard.SoftKeyboardHelper;
import cn.mivevex.customer.mode.FirstComeInfo;
import cn.mivevex.customer.view.LoginActivity;
import cn.mivevex.customer.view.authentication.presenter.LoginPresenter;
import cn.mivevex.customer.view.authentication.presenter.impl.LoginPresenterImpl;
import cn.mivevex.customer.view.authentication.v.contract.LoginView;
import cn.mivevex.customer.view.base.BaseActivity;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

public class LoginWithCodeActivity extends BaseActivity implements LoginView {
    @ViewInject(R.id.scroll_container)
    ScrollView scrollContainer;

    @ViewInject(R.id.phone_et)
    EditText phoneEdit;

    @ViewInject(R.id.code_et)
    EditText codeEdit;

    @ViewInject(R.id.get_verify_code)
    TextView verifyCodeButton;

    @ViewInject(R.id.error_hint_tv)
    TextView errorHint;

    @ViewInject(R.id.login_tv)
    TextView loginButton;

    /**
     * Built with this activity as both context and view, so its results come back through
     * hideLoading and onSendFailed.
     */
    private LoginPresenter presenter;

    private SoftKeyboardHelper keyboardWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_with_code;
    }

    @Override
    protected void initViews() {
        // Runs before the presenter and the watchers exist, so none of the work below depends on
        // them.
        requestUpdateAndPermissions();

        presenter = new LoginPresenterImpl(this, this);
        // The watcher registers itself on both fields in its constructor, so no reference needs to
        // be kept.
        new LoginInputWatcher(phoneEdit, codeEdit);
        String phone = PreferenceUtils.getString(this, "username", "");
        if (!StringUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        keyboardWatcher = new SoftKeyboardHelper(getWindow().getDecorView());
        keyboardWatcher.setListener(new KeyboardScrollListener());
    }

    private void requestUpdateAndPermissions() {
        // Lets the update check run on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        showFirstComeNotices();

        // The request is made here only when the rationale check returns false. Otherwise
        // showPermissionRationale makes the same request after a toast.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE", 115)) {
            MPermissions.requestPermissions(this, 115, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    private void showFirstComeNotices() {
        String date = PreferenceUtils.getString(this, "firstShowData", "");
        if (!StringUtils.isEmpty(date)) {
            // Notices come from JSON stored in preferences, read through data.first.
            FirstComeInfo.First data = new Gson().fromJson(date, FirstComeInfo.class).data.first;
            if (data.informList != null && data.informList.size() > 0) {
                for (int i = 0; i < data.informList.size(); i++) {
                    // The stored id is read again on every pass, so only ids above the highest one
                    // shown so far appear. For example, stored 2 and ids 3, 5, 4 show 3, then 5,
                    // and skip 4.
                    int infoId = PreferenceUtils.getInt(this, "SYSTEMNOTIFYID", -1);
                    if (data.informList.get(i).id > infoId) {
                        PreferenceUtils.putInt(this, "SYSTEMNOTIFYID", data.informList.get(i).id);
                        showNotice(data.informList.get(i));
                    }
                }
            }
        }
    }

    private void showNotice(FirstComeInfo.InformList informList) {
        ConfirmDialog dialog = new ConfirmDialog(this, informList.title + "" + informList.content, null);
        dialog.setMessage(informList.content);
        dialog.hideCancelButton();
        dialog.show();
    }

    /**
     * Each message 1 is one tick. It shows the current value, counts down and schedules the next
     * tick a second later. The tick after the one that shows 0 clears the text and re-enables the
     * button.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                verifyCodeButton.setText("(" + countdown + "");
                countdown--;
                if (countdown >= 0) {
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    verifyCodeButton.setText("");
                    setVerifyButtonEnabled(true);
                }
            }
        }
    };

    /**
     * Seconds left, set to 60 by sendVerifyCode. Ticks show 60 down to 0, which is 61 ticks about
     * 60 seconds apart.
     */
    private int countdown;

    @OnClick({R.id.get_verify_code, R.id.login_tv, R.id.other_way_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_verify_code:
                sendVerifyCode();
                break;
            case R.id.login_tv:
                // Any earlier error is hidden before a new attempt.
                errorHint.setVisibility(View.INVISIBLE);
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                presenter.login(phone, code);
                break;
            case R.id.other_way_tv:
                // onActivityResult closes this screen when LoginActivity returns RESULT_OK.
                startActivityForResult(new Intent(this, LoginActivity.class), 0);
                break;
        }
    }

    private class LoginInputWatcher implements TextWatcher {
        EditText phoneField, codeField;

        public LoginInputWatcher(EditText phone, EditText code) {
            this.phoneField = phone;
            this.codeField = code;
            phoneField.addTextChangedListener(this);
            codeField.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean phoneNumber = StringUtils.isPhoneNumber(phoneField.getText().toString().trim());
            if (phoneNumber) {
                // A pending tick means the countdown is running, so a valid number does not
                // re-enable the code button early.
                if (!countdownHandler.hasMessages(1)) {
                    setVerifyButtonEnabled(true);
                }
                // Login is enabled only when the trimmed code is exactly 6 characters, for example
                // 5 or 7 keeps it disabled.
                boolean enabled = codeField.getText().toString().trim().length() == 6;
                if (enabled != loginButton.isEnabled()) {
                    loginButton.setEnabled(enabled);
                }
            } else {
                setVerifyButtonEnabled(false);
                if (loginButton.isEnabled()) {
                    loginButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Text colour and background follow the enabled state, so every change of state goes through
     * here.
     */
    private void setVerifyButtonEnabled(boolean enabled) {
        verifyCodeButton.setEnabled(enabled);
        verifyCodeButton.setTextColor(enabled ? getResources().getColor(R.color.follow_up_important_btn) : getResources().getColor(R.color.follow_up_black_tp_text));
        verifyCodeButton.setBackgroundDrawable(enabled ? getResources().getDrawable(R.drawable.background_bind_phone_msm_normal) : getResources().getDrawable(R.drawable.background_bind_phone_msm_checked));
    }

    private void sendVerifyCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (GenderFormatter.isValidPhone(phone)) {
            setVerifyButtonEnabled(false);
            countdown = 60;
            // The first tick runs at once, so "(60" shows straight away.
            countdownHandler.sendEmptyMessage(1);
            errorHint.setVisibility(View.INVISIBLE);
            // The countdown starts before the request, and onSendFailed stops it if sending fails.
            presenter.requestVerifyCode(phone);
        } else {
            ToastUtils.show(LoginWithCodeActivity.this, "请输入正确的手机号码!");
        }
    }

    @Override
    public void hideLoading() {
        ToastUtils.show(this, "");
        errorHint.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSendFailed(String reason) {
        // Removing the pending tick stops the countdown, and with no message pending the watcher
        // can enable the button again.
        countdownHandler.removeMessages(1);
        verifyCodeButton.setText("");
        setVerifyButtonEnabled(true);
        // The error line is shown only when there is a reason, otherwise it keeps its current
        // visibility.
        if (!TextUtils.isEmpty(reason)) {
            errorHint.setText("" + reason);
            errorHint.setVisibility(View.VISIBLE);
        }
    }

    private class KeyboardScrollListener implements SoftKeyboardHelper.KeyboardListener {

        @Override
        public void onKeyboardShown(int visibleBottom) {
            // Scrolls to a fixed 160dp, converted to pixels, every time the keyboard shows.
            scrollContainer.smoothScrollTo(0, DensityUtils.dp2px(160.0F));
        }

        @Override
        public void onKeyboardHidden() {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, so RESULT_OK from the other login screen closes this one too.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @PermissionGrant(115)
    public void onPermissionGranted() {

    }

    @PermissionDenied(115)
    public void onPermissionDenied() {

    }

    @ShowRequestPermissionRationale(115)
    public void showPermissionRationale() {
        ToastUtils.show(this, R.string.request_permission_jg);

        // Requests the same three permissions under code 115 as requestUpdateAndPermissions.
        MPermissions.requestPermissions(this, 115, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION");
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the handler does not update views after the activity is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
