/*
 * Shows one case's detail screen: a header with the doctor's name, a ViewPager of four fragments,
 * and a row of four tab layouts kept in step with the pager. initView reads the solution id and
 * doctor name from the launching Intent, builds the fragments in a fixed order and requests the
 * detail. The pager gets its adapter only after a successful response that has a non-null
 * solutionDetail. Tab clicks move the pager through onClick, and swipes move the tab highlight
 * through onPageSelected; both share lastLayout and lastindex. The public getters and addComment
 * expose and change the loaded state.
 */
package cn.mivevex.customer.view;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.CaseDetailViewPagerAdapter;
import cn.mivevex.customer.fragment.CaseDetailAdviseFragment;
import cn.mivevex.customer.fragment.CaseDetailCommentFragment;
import cn.mivevex.customer.fragment.CaseDetailConsultationFragment;
import cn.mivevex.customer.fragment.CaseDetailPrescriptFragment;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.module.message.m.CommentInfo;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.view.base.BaseActivity;
import com.pelnevel.core.util.ToastUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例详情界面Activity
 *
 */
public class CaseDetailActivity extends BaseActivity implements  View.OnClickListener,ViewPager.OnPageChangeListener{

	/**
	 * Tab layout that is currently highlighted. It starts as the prescription tab because the
	 * pager opens on page 0.
	 */
	private RelativeLayout lastLayout;
	private RelativeLayout nowlayout;
	/**
	 * Pager index shown last. onClick compares nowindex with it, so setCurrentItem runs only when
	 * the page actually changes.
	 */
	private int lastindex = 0;
	/**
	 * Index chosen by the latest tab click. Swipes update lastindex but not this field.
	 */
	private int nowindex;

	private List<Fragment> fragmentList;
	private CaseDetailPrescriptFragment prescriptFragment;
	private CaseDetailAdviseFragment adviseFragment;
	private CaseDetailConsultationFragment consultationFragment;
	private CaseDetailCommentFragment commentFragment;
	private UserManager userManager;
	/**
	 * Holds -1 when the Intent has no solutionId extra; getCaseDetail then shows a toast instead
	 * of sending a request.
	 */
	private int nsolutionId;
	@ViewInject(R.id.activity_case_detail_viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.activity_case_detail_back)
	private ImageView back;
	@ViewInject(R.id.activity_case_detail__button_advice)
	private RelativeLayout adviceButton;
	@ViewInject(R.id.activity_case_detail__button_comment)
	private RelativeLayout commentButton;
	@ViewInject(R.id.activity_case_detail__button_prescript)
	private RelativeLayout prescriptButton;
	@ViewInject(R.id.activity_case_detail__button_consultation)
	private RelativeLayout consultationButton;
	@ViewInject(R.id.activity_case_detail_header_name)
	private TextView headTextView;
	@ViewInject(R.id.activity_case_detail_body)
	private RelativeLayout body;
	@ViewInject(R.id.load_faild)
	private ImageView loadFaild;
	/**
	 * Null until the first successful response. addComment reaches through it, so that method
	 * requires a completed load.
	 */
	private SolutionDetailInfo solutionDetailInfo;
	private String doctorname;

	public SolutionDetailInfo getSolutionDetail() {
		return solutionDetailInfo;
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_case_detail;
	}

	@Override
	protected void initView() {
		userManager = new UserManager(this);
		nsolutionId = getIntent()
				.getIntExtra("solutionId", -1);
         doctorname=getIntent().getStringExtra("doctorname");
		headTextView.setText(doctorname+ getResources().getString(R.string.doctor));
		// The highlight starts on the prescription tab to match page 0.
		lastLayout = prescriptButton;
		commentButton.setOnClickListener(this);
		adviceButton.setOnClickListener(this);
		back.setOnClickListener(this);
		consultationButton.setOnClickListener(this);
		prescriptButton.setOnClickListener(this);
		loadFaild.setOnClickListener(this);

		adviseFragment = new CaseDetailAdviseFragment();
		commentFragment = new CaseDetailCommentFragment();
		consultationFragment = new CaseDetailConsultationFragment();
		prescriptFragment = new CaseDetailPrescriptFragment();
		fragmentList = new ArrayList<Fragment>();
		// The order of these adds fixes page indices 0 to 3 (prescription, advice, consultation,
		// comment), which onClick and onPageSelected rely on.
		fragmentList.add(prescriptFragment);
		fragmentList.add(adviseFragment);
		fragmentList.add(consultationFragment);
		fragmentList.add(commentFragment);

		getCaseDetail();
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_case_detail_back:
			finish();
			break;
		case R.id.activity_case_detail__button_prescript:
			nowlayout = prescriptButton;
			toggleButtonState(lastLayout, nowlayout);
			lastLayout = prescriptButton;

			nowindex = 0;
			break;
		case R.id.activity_case_detail__button_advice:
			nowlayout = adviceButton;
			toggleButtonState(lastLayout, nowlayout);
			lastLayout = adviceButton;
			nowindex = 1;
			break;
		case R.id.activity_case_detail__button_consultation:
			nowlayout = consultationButton;
			toggleButtonState(lastLayout, nowlayout);
			lastLayout = consultationButton;
			nowindex = 2;
			break;
		case R.id.activity_case_detail__button_comment:
			nowlayout = commentButton;
			toggleButtonState(lastLayout, nowlayout);
			lastLayout = commentButton;
			nowindex = 3;
			break;
		case R.id.load_faild:

			getCaseDetail();
			break;
		default:
			break;
		}
		// Example: from page 0, clicking the consultation tab sets nowindex to 2. That differs
		// from lastindex 0, so the pager moves to page 2 and lastindex becomes 2. Clicking the
		// same tab again changes nothing.
		if (nowindex != lastindex) {
			viewPager.setCurrentItem(nowindex);
			lastindex = nowindex;
		}
	}

	private void toggleButtonState(RelativeLayout lastlayout,
			RelativeLayout nowlayout) {
		// Comparing view ids makes a click on the already highlighted tab do nothing. Each tab
		// layout must hold a TextView at child 0 and an indicator view at child 1. The old tab
		// turns gray with its indicator hidden, and the new tab turns red with its indicator
		// shown.
		if (lastlayout.getId() != nowlayout.getId()) {
			((TextView) lastlayout.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.text_gray));
			lastlayout.getChildAt(1).setVisibility(View.INVISIBLE);

			((TextView) nowlayout.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.dr_red));
			nowlayout.getChildAt(1).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// A swipe writes lastindex directly, so a later onClick treats the swiped-to page as the
		// current one.
		switch (arg0) {
		case 0:
			nowlayout = prescriptButton;
			toggleButtonState(lastLayout, nowlayout);
			lastLayout = prescriptButton;
			lastindex = 0;
			break;

		case 1:
			nowlayout = adviceButton;
			toggleButtonState(lastLayout, nowlayout);
			lastLayout = adviceButton;
			lastindex = 1;
			break;
		case 2:
			nowlayout = consultationButton;
			toggleButtonState(lastLayout, nowlayout);
			lastLayout = consultationButton;
			lastindex = 2;
			break;
		case 3:
			nowlayout = commentButton;
			toggleButtonState(lastLayout, nowlayout);
			lastLayout = commentButton;
			lastindex = 3;
			break;
		default:
			break;

		}
		toggleButtonState(lastLayout, nowlayout);
	}

	private void getCaseDetail() {
		if (nsolutionId != -1) {
			userManager
					.getSolutionDetail(nsolutionId, new ARequestListener() {

						@Override
						public void onSuccess(String result) {
							loadFaild.setVisibility(View.GONE);
							body.setVisibility(View.VISIBLE);
							// The whole response is parsed into SolutionDetailInfo. Without a
							// solutionDetail, the body is shown but the pager gets no adapter.
							solutionDetailInfo = gson.fromJson(result,
									SolutionDetailInfo.class);
                            if(solutionDetailInfo.data.solutionDetail!=null){
							viewPager
									.setAdapter(new CaseDetailViewPagerAdapter(
											getSupportFragmentManager(),
											fragmentList));
                            }
						}

						@Override
						public boolean onError(String error) {
							// On failure the body is hidden and the load_faild image is shown;
							// clicking that image calls getCaseDetail again.
							body.setVisibility(View.GONE);
							loadFaild.setVisibility(View.VISIBLE);
							return false;
						}
					});
		} else {
			ToastUtils.show(this, "发生未知错误~~~~~");
		}
	}
	public String getDoctorName(){
		return getIntent().getStringExtra("doctorname");
	}
	/**
	 * Returns null when the launching Intent had no doctorpicture extra.
	 */
	public String getDoctorPicture(){
		return getIntent().getStringExtra("doctorpicture");
	}
	public void addComment(CommentInfo.Comment comment){
		// Appends in place to the loaded comment list. It requires a prior successful load with a
		// non-null solutionDetail.
		solutionDetailInfo.data.solutionDetail.getComments().add(comment);
	};
}
