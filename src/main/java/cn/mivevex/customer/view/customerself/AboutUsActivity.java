/*
 * Shows the about screen: a title, the version name from IDRApplication, and three links that each
 * open WebViewActivity with an address and a title extra. initView binds one click listener to all
 * four controls, and onClick tells them apart by view id, with the back icon closing the screen.
 */
package cn.mivevex.customer.view.customerself;

import android.view.View;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.activity_about_us_version_number) private TextView versionText;
    @ViewInject(R.id.tv_back_icon) private TextView backText;
    @ViewInject(R.id.title) private TextView titleText;
    @ViewInject(R.id.activity_about_us_btn_weibo) private TextView weiboText;
    @ViewInject(R.id.activity_about_us_btn_guanwang) private TextView websiteText;
    @ViewInject(R.id.activity_about_us_service_agreement) private TextView agreementText;

    /**
     * The three addresses are fixed at class level; each is passed as the "address" extra, while
     * the matching string resource supplies the page title.
     */
    private static String weiboUrl = "http://weibo.com/u/1234567890?from=myfollow_all";
    private static String websiteUrl = "http://www.clinic-app.example";
    private static String agreementUrl = "http://www.clinic-app.example/notice/customer-agreement.html";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        titleText.setText("关于晨光");
        versionText.setText(IDRApplication.APP_VERSION_NAME);
        backText.setOnClickListener(this);
        weiboText.setOnClickListener(this);
        websiteText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case do nothing; only the four controls registered in initView reach this
        // switch.
        switch (v.getId()) {
            case R.id.activity_about_us_service_agreement:
                // All three links open the same WebViewActivity; only the address and the title
                // resource differ between the cases.
                ActivityUtils.start(this, WebViewActivity.class, "address", agreementUrl,
                        "title", getResources().getString(R.string.service_agreement));
                break;
            case R.id.activity_about_us_btn_weibo:
                ActivityUtils.start(this, WebViewActivity.class, "address", weiboUrl,
                        "title", getResources().getString(R.string.weibo));
                break;
            case R.id.activity_about_us_btn_guanwang:
                ActivityUtils.start(this, WebViewActivity.class, "address", websiteUrl,
                        "title", getResources().getString(R.string.guanwang));
                break;
            case R.id.tv_back_icon:
                finish();
                break;
        }
    }
}
