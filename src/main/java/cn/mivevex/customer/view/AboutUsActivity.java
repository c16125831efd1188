/*
 * Shows the app's version name and turns taps into navigation. The back icon closes the screen,
 * and each of the three link buttons opens WebViewActivity with its own fixed page address under
 * the "address" extra. initView reads the injected views, so they must be bound before it runs.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.utils.AppUtils;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.activity_about_us_header_back)
	private ImageView back;
	@ViewInject(R.id.activity_about_us_version_number)
	private TextView versionNum;
	@ViewInject(R.id.activity_about_us_btn_weibo)
	private Button weibo;
	private static String weiboAddress = "http://weibo.com/u/1000000000?from=myfollow_all";
	@ViewInject(R.id.activity_about_us_btn_guanwang)
	private Button guanwang;
	private static String guanwangAddress = "http://www.company.example";
	@ViewInject(R.id.activity_about_us_service_agreement)
	private Button serviceAgreement;
	private static String serviceAgreementAddress = "http://www.company.example/notice/customer-agreement.html";
	@Override
	protected int initLayout() {
		return R.layout.activity_about_us;
	}

	@Override
	protected void initView() {
		// The version name comes from AppUtils for this context, so the label follows the
		// installed package rather than a value fixed in the layout.
		versionNum.setText(AppUtils.getAppVersionName(this));
		back.setOnClickListener(this);
		weibo.setOnClickListener(this);
		guanwang.setOnClickListener(this);
		serviceAgreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// intent stays null for the back icon and for any id not listed, so the check below starts
		// an activity only for the three link buttons.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.activity_about_us_header_back:
			finish();
			break;
		case R.id.activity_about_us_service_agreement:
			intent = new Intent(this,WebViewActivity.class);
			intent.putExtra("address", serviceAgreementAddress);
			break;
		case R.id.activity_about_us_btn_weibo:
			intent = new Intent(this,WebViewActivity.class);
			intent.putExtra("address", weiboAddress);
			break;
		case R.id.activity_about_us_btn_guanwang:
			intent = new Intent(this,WebViewActivity.class);
			intent.putExtra("address", guanwangAddress);
			break;
		}
		if(intent != null){
			startActivity(intent);
		}
	}

}
