/*
 * Shows the settings menu and sends each row tap to its target: the general screen, recommended
 * apps, customer-service chat, an app-store rating prompt, the privacy page, the about screen, or
 * logout. At start it reads cached first-launch data from preferences to decide whether the
 * recommended-apps row is visible. Logout calls the server and, on success, clears auto-login and
 * the application's login flag, then finishes with RESULT_OK so the caller can react.
 */
package cn.mivevex.customer.view.customerself;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.util.ChatLauncher;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.mode.FirstComeInfo;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Address of the privacy statement page that the privacy row opens in WebViewActivity,
     * together with its title.
     */
    private static String PRIVACY_URL = "http://www.customer-app.example/notice/privacy.html";

    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.activity_setting_general)
    private RelativeLayout generalLayout;//通用
    @ViewInject(R.id.activity_setting_recommend_app)
    private RelativeLayout recommendAppLayout;//精品推荐
    @ViewInject(R.id.activity_setting_customer_service)
    private RelativeLayout customerServiceLayout;//联系客服
    @ViewInject(R.id.activity_setting_comment_us)
    private RelativeLayout commentUsLayout;//给我们评分
    @ViewInject(R.id.activity_setting_privacy_state)
    private RelativeLayout privacyStateLayout;//隐私声明
    @ViewInject(R.id.activity_setting_about_us)
    private RelativeLayout aboutUsLayout;//关于我们
    @ViewInject(R.id.activity_setting_login_out)
    private TextView loginOutView;

    /**
     * Obtained on the first customer-service tap and reused for later taps.
     */
    private ChatCache chatHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customerself_setting;
    }

    @Override
    protected void initView() {
        // Runs only when the firstShowData preference holds JSON; when it is empty, the row keeps
        // whatever visibility the layout gives it.
        if (!StringUtils.isEmpty(PreferenceUtils.getString(this, "firstShowData", ""))) {
            String s = PreferenceUtils.getString(this, "firstShowData", "");
            Gson gson = new Gson();
            FirstComeInfo firstComeInfo = gson.fromJson(s, FirstComeInfo.class);
            // The row is shown when the stored first.isShow flag is true and hidden otherwise; for
            // example, a stored isShow of false removes it with GONE.
            if (firstComeInfo.data.first.isShow) {
                recommendAppLayout.setVisibility(View.VISIBLE);
            } else {
                recommendAppLayout.setVisibility(View.GONE);
            }
        }
        titleView.setText("设置");
        backIcon.setOnClickListener(this);
        generalLayout.setOnClickListener(this);
        recommendAppLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        commentUsLayout.setOnClickListener(this);
        privacyStateLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        loginOutView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_setting_general://通用
                ActivityUtils.start(this, GeneralActivity.class);
                break;
            case R.id.activity_setting_recommend_app://精品推荐
                ActivityUtils.start(this, IntroduceAppActivity.class);
                break;
            case R.id.activity_setting_customer_service://联系客服
                if (chatHelper == null)
                    chatHelper = ChatCache.getInstance(getApplication());
                // Opens the customer chat with the logged-in customer's id, taken from the
                // application's cached user info, and passes the shared ChatCache.
                ChatLauncher.launch(this, IDRApplication.getInstance().getUserInfo().getData().getCustomer().getCustomerId(), 1, 3, 2, CustomerChatActivity.class, chatHelper);
                break;
            case R.id.activity_setting_comment_us://给我们评分
                new ConfirmDialog(SettingActivity.this, "前往应用市场为我们打分", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        Uri uri = Uri.parse("market" + "://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK is added so the store screen starts in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app on the device handles app-store links.
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
                break;
            case R.id.activity_setting_privacy_state://隐私声明
                ActivityUtils.start(this, WebViewActivity.class, "address", PRIVACY_URL, "title", "隐私声明");
                break;
            case R.id.activity_setting_about_us://关于我们
                ActivityUtils.start(this, AboutUsActivity.class);
                break;
            case R.id.activity_setting_login_out://退出登录
                ApiClient.getInstance().logout(this, true, new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // Turns off the saved isautologin preference and the application's login
                        // flag before returning RESULT_OK and closing.
                        PreferenceUtils.putBoolean(SettingActivity.this,"isautologin",false);

                        // reset login state
                        IDRApplication.getInstance().setLogin(false);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });
                break;
            case R.id.tv_back_icon:
                finish();
                break;
            default:
        }
    }
}
