package cn.mivevex.customer.view;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DoctorServiceViewPagerAdapter;
import cn.mivevex.customer.fragment.DoctorServicePlanFragment;
import cn.mivevex.customer.fragment.DoctorServiceServiceFragment;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Two pages in a ViewPager kept in step with two radio buttons and their underlines. A tap moves
 * the pager, and a swipe updates the buttons.
 */
public class DoctorServiceActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Page indexes must match the order fragments are added in initView: service first, plan
	 * second.
	 */
	private static final int SERVICE_PAGE_NO = 0;

	private static final int PLAN_PAGE_NO = 1;

	@ViewInject(R.id.activity_doctor_service_service)
	private RadioButton service;

	@ViewInject(R.id.activity_doctor_service_plan)
	private RadioButton plan;

	@ViewInject(R.id.activity_doctor_service_viewpager)
	private ViewPager viewPager;

	@ViewInject(R.id.activity_doctor_service_header_doctorname)
	private TextView headText;

	@ViewInject(R.id.activity_doctor_service_header_back)
	private ImageView back;

	@ViewInject(R.id.activity_doctor_service_service_underline)
	private View serviceUnderLine;

	@ViewInject(R.id.activity_doctor_service_plan_underline)
	private View planUnderLine;

	private boolean isService = true;

	private List<Fragment> fragmentList;

	private String doctorName;

	private String doctorPicture;

	@Override
	protected int initLayout() {
		return R.layout.activity_doctor_service;
	}

	@Override
	protected void initView() {
		// A missing "doctorname" extra yields null, which string concatenation shows as the text
		// "null".
		headText.setText(getIntent().getStringExtra("doctorname")
				+ getResources().getString(R.string.doctor));
		// The add order below fixes the page indexes used by SERVICE_PAGE_NO and PLAN_PAGE_NO.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new DoctorServiceServiceFragment());
		fragmentList.add(new DoctorServicePlanFragment());
		viewPager.setAdapter(new DoctorServiceViewPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// The listener is set before any setCurrentItem so a page change also updates the buttons
		// through onPageSelected.
		viewPager.setOnPageChangeListener(this);
		boolean isCase = getIntent().getBooleanExtra("isCase", false);
		if (isCase) {
			// Without the extra, the pager stays on page 0 and the initial isService of true
			// matches it.
			viewPager.setCurrentItem(PLAN_PAGE_NO);
		}
		service.setOnClickListener(this);
		plan.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void toggleRadioButton(boolean isService) {
		if (isService) {
			serviceChecked();
		} else {
			planChecked();
		}
	}

	// 服务选中
	private void serviceChecked() {
		service.setChecked(true);
		plan.setChecked(false);
		serviceUnderLine.setVisibility(View.VISIBLE);
		planUnderLine.setVisibility(View.INVISIBLE);
		viewPager.setCurrentItem(SERVICE_PAGE_NO);
	}

	// 病历方案选中
	private void planChecked() {
		plan.setChecked(true);
		service.setChecked(false);
		planUnderLine.setVisibility(View.VISIBLE);
		serviceUnderLine.setVisibility(View.INVISIBLE);
		viewPager.setCurrentItem(PLAN_PAGE_NO);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_doctor_service_header_back:
			finish();
			break;
		case R.id.activity_doctor_service_service:
			isService = true;
			break;
		case R.id.activity_doctor_service_plan:
			isService = false;
			break;
		}
		// Back leaves isService unchanged, so this only re-applies the current tab.
		toggleRadioButton(isService);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Any position other than 0 counts as the plan page.
		this.isService = position == SERVICE_PAGE_NO;
		// setCurrentItem on the page already shown does not fire onPageSelected again, so this
		// call does not loop.
		toggleRadioButton(isService);
	}

	/**
	 * Only stores the values; the header text is not updated from them.
	 */
	public void setDoctorNameAndPicture(String nickname, String picture) {
		this.doctorName = nickname;
		this.doctorPicture = picture;
	}

	public String getDoctorName() {
		return this.doctorName;
	}

	public String getDoctorPicture() {
		return this.doctorPicture;
	}
}
