/*
 * Shows one doctor's profile, fetched by the "doctorId" extra, with three tabs (home, visiting
 * times, comments) whose fragment is swapped into one frame. Each tab exists twice: once in an
 * inline row inside the scroll view, and once in a copy pinned at the top that shows only after
 * the scroll passes the header. Both rows are restyled together so they always agree. The fetched
 * DoctorDetailInfo is kept here and exposed through public getters. Until it arrives, the
 * job-time, comment, service and chat actions do nothing, and the home fragment is placed only
 * after the fetch succeeds.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.fragment.DoctorDetailCommentFragment;
import cn.mivevex.customer.fragment.DoctorDetailJobTimeFragment;
import cn.mivevex.customer.fragment.DoctorDetailMainFragment;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.view.widget.CircleImageView;
import cn.mivevex.customer.widget.ObservableScrollView;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.DoctorServiceActivity;
import cn.mivevex.customer.view.message.CommunicationActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
	@ViewInject(R.id.doctor_avatar)
	private CircleImageView doctorHeadPic;
	@ViewInject(R.id.doctor_name)
	private TextView doctorNameTv;
	@ViewInject(R.id.doctor_hospital)
	private TextView doctorHospitalTv;
	@ViewInject(R.id.doctor_gender)
	private ImageView sexImg;
	// 主页
	@ViewInject(R.id.doctor_main_pager_rl)
	private RelativeLayout doctorMainButton;
	@ViewInject(R.id.doctor_main_pager_rl_top)
	private RelativeLayout doctorMainButtonTop;
	// 出诊时间
	@ViewInject(R.id.doctor_job_time_rl)
	private RelativeLayout doctorJobTimeButton;
	@ViewInject(R.id.doctor_job_time_rl_top)
	private RelativeLayout doctorJobTimeButtonTop;
	// 评论
	@ViewInject(R.id.doctor_comment_rl)
	private RelativeLayout doctorCommentButton;
	@ViewInject(R.id.doctor_comment_rl_top)
	private RelativeLayout doctorCommentButtonTop;
	// 标签内容的容器
	@ViewInject(R.id.doctor_fl)
	private FrameLayout contentPager;
	// 上一次点击的标签
	private RelativeLayout currentButton;
	/**
	 * Pinned-row counterpart of currentButton. The two are always set together, so either one
	 * tells which tab is active.
	 */
	private RelativeLayout currentButtonTop;
	// 返回图标
	@ViewInject(R.id.back)
	private ImageView back;
	// 主页文字
	@ViewInject(R.id.doctor_main_pager)
	private TextView doctorMainMainTv;
	@ViewInject(R.id.doctor_main_pager_top)
	private TextView doctorMainMainTvTop;
	// 出诊时间文字
	@ViewInject(R.id.doctor_job_time)
	private TextView doctorJobTimeTv;
	@ViewInject(R.id.doctor_job_time_top)
	private TextView doctorJobTimeTvTop;
	// 评论文字
	@ViewInject(R.id.doctor_comment)
	private TextView doctorCommentTv;
	@ViewInject(R.id.doctor_comment_top)
	private TextView doctorCommentTvTop;
	// 底部的分割线：主页下
	@ViewInject(R.id.doctor_main_pager_line)
	private View doctorMainLine;
	@ViewInject(R.id.doctor_main_pager_line_top)
	private View doctorMainLineTop;
	// 底部的分割线：出诊时间下
	@ViewInject(R.id.doctor_job_time_line)
	private View doctorJobTimeLine;
	@ViewInject(R.id.doctor_job_time_line_top)
	private View doctorJobTimeLineTop;
	// 底部的分割线：评论下
	@ViewInject(R.id.doctor_comment_line)
	private View doctorCommentLine;
	@ViewInject(R.id.doctor_comment_line_top)
	private View doctorCommentLineTop;
	@ViewInject(R.id.doctor_service)
	private Button doctorService;
	// 整个页面的滚动视图
	@ViewInject(R.id.doctor_detail_osv)
	private ObservableScrollView doctorDetailTabSV;
	@ViewInject(R.id.doctor_detail_tab_top)
	private LinearLayout doctorDetailTabTop;
	/**
	 * Tracks whether the pinned tab row is showing, so onScrollChanged calls setVisibility only
	 * when the state flips.
	 */
	private boolean isShowTabTop = false;
	@ViewInject(R.id.doctor_detail_place)
	private RelativeLayout doctorDetailPlace;
	@ViewInject(R.id.doctor_detail_head)
	private RelativeLayout doctorDetailHead;
	@ViewInject(R.id.chat_doctor)
	private Button chatDoctor;
	@ViewInject(R.id.activity_my_doctor_header)
	private RelativeLayout doctorDetailTitle;
	/**
	 * Null until getDoctorInfo succeeds. Every click case except back and home checks it first.
	 */
	private DoctorDetailInfo doctorDetailInfo;
	private UserManager userManager;
	private int doctorId;
	/**
	 * Combined height of the header and the hospital row, measured lazily on the first scroll
	 * event rather than in initView, because views have no size before layout. A value of 0 means
	 * not yet measured.
	 */
	int headHeight = 0;

	@Override
	protected int initLayout() {
		return R.layout.activity_doctor_detail;
	}

	/**
	 * Reads the count from the loaded info, so it may only be called after the fetch has
	 * succeeded.
	 */
	public int getCommentNum() {
		return doctorDetailInfo.data.doctorInfo.getCommentNumber();
	}

	@Override
	protected void initView() {
		// Falls back to -1 when the extra is absent, and that value is still sent in the request.
		doctorId = getIntent().getIntExtra("doctorId", -1);
		userManager = new UserManager(this);
		userManager.getDoctorInfo(doctorId, new ARequestListener() {
			
			@Override
			public void onSuccess(String result) {
				doctorDetailInfo = gson.fromJson(result, DoctorDetailInfo.class);
				// The home fragment is added only after doctorDetailInfo is assigned, so the
				// getters return loaded data from the moment it appears.
				getSupportFragmentManager().beginTransaction().replace(R.id.doctor_fl, new DoctorDetailMainFragment())
						.commit();
				updateView();			}
			
			@Override
			public boolean onError(final String error) {
				// A failure leaves doctorDetailInfo null, so the guarded tabs and buttons stay
				// inactive and no fragment is shown.
				return false;
			}
		});

		// The home tab starts as selected, matching the fragment the fetch callback adds, so
		// clicking home first does nothing.
		currentButton = doctorMainButton;
		currentButtonTop = doctorMainButtonTop;

		doctorMainButton.setOnClickListener(this);
		doctorJobTimeButton.setOnClickListener(this);
		doctorCommentButton.setOnClickListener(this);
		doctorMainButtonTop.setOnClickListener(this);
		doctorJobTimeButtonTop.setOnClickListener(this);
		doctorCommentButtonTop.setOnClickListener(this);
		doctorService.setOnClickListener(this);
		chatDoctor.setOnClickListener(this);
		doctorDetailTabSV.setScrollViewListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * Returns null until the fetch completes.
	 */
	public DoctorDetailInfo getDoctiorInfo() {
		return doctorDetailInfo;
	}

	protected void updateView() {
		DoctorDetailInfo.DoctorInfo doctorInfo = doctorDetailInfo.data.doctorInfo;
		ImageUtil.displayNormalImgDoctor(doctorInfo.getAvatar(), doctorHeadPic);
		doctorNameTv.setText(doctorInfo.getName());

		// The hospital row is shown only when the check result is exactly 1; any other value
		// removes it from the layout.
		if (doctorInfo.getHospitalCheckResult() == 1) {
			doctorDetailPlace.setVisibility(View.VISIBLE);
			doctorHospitalTv.setText(doctorInfo.getHospital());
		} else {
			doctorDetailPlace.setVisibility(View.GONE);
		}

		sexImg.setVisibility(View.VISIBLE);
		// Sex values 1 and 2 choose an icon. Any other value leaves the icon visible with whatever
		// image the layout gave it.
		switch (doctorInfo.getSex()) {
		case 1:
			sexImg.setImageResource(R.drawable.man);
			break;
		case 2:
			sexImg.setImageResource(R.drawable.woman);
			break;
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.doctor_main_pager_rl:
		case R.id.doctor_main_pager_rl_top:
			// Both current fields are compared, and because they always change together, this runs
			// only when home is not already active. As a result, repeat clicks don't recreate the
			// fragment.
			if (currentButton != doctorMainButton && currentButtonTop != doctorMainButtonTop) {
				currentButton = doctorMainButton;
				currentButtonTop = doctorMainButtonTop;
				// The selected tab gets the highlight color for its text and underline, while the
				// others get the plain color and a transparent underline. This applies to the
				// inline row and the pinned row alike.
				doctorMainMainTv.setTextColor(getResources().getColor(R.color.expand_textview_button));
				doctorMainLine.setBackgroundResource(R.color.expand_textview_button);
				doctorJobTimeTv.setTextColor(getResources().getColor(R.color.doctor_detail));
				doctorJobTimeLine.setBackgroundResource(android.R.color.transparent);
				doctorCommentTv.setTextColor(getResources().getColor(R.color.doctor_detail));
				doctorCommentLine.setBackgroundResource(android.R.color.transparent);
				doctorMainMainTvTop.setTextColor(getResources().getColor(R.color.expand_textview_button));
				doctorMainLineTop.setBackgroundResource(R.color.expand_textview_button);
				doctorJobTimeTvTop.setTextColor(getResources().getColor(R.color.doctor_detail));
				doctorJobTimeLineTop.setBackgroundResource(android.R.color.transparent);
				doctorCommentTvTop.setTextColor(getResources().getColor(R.color.doctor_detail));
				doctorCommentLineTop.setBackgroundResource(android.R.color.transparent);
				getSupportFragmentManager().beginTransaction().replace(R.id.doctor_fl, new DoctorDetailMainFragment())
						.commit();
			}
			break;
		case R.id.doctor_job_time_rl:
		case R.id.doctor_job_time_rl_top:
			// Ignored until the doctor data has loaded; the home case has no such check.
			if (doctorDetailInfo == null) {
				break;
			}
			if (currentButton != doctorJobTimeButton && currentButtonTop != doctorJobTimeButtonTop) {
				currentButton = doctorJobTimeButton;
				currentButtonTop = doctorJobTimeButtonTop;
				doctorMainMainTv.setTextColor(getResources().getColor(R.color.doctor_detail));
				doctorMainLine.setBackgroundResource(android.R.color.transparent);
				doctorJobTimeTv.setTextColor(getResources().getColor(R.color.expand_textview_button));
				doctorJobTimeLine.setBackgroundResource(R.color.expand_textview_button);
				doctorCommentTv.setTextColor(getResources().getColor(R.color.doctor_detail));
				doctorCommentLine.setBackgroundResource(android.R.color.transparent);
				doctorMainMainTvTop.setTextColor(getResources().getColor(R.color.doctor_detail));
				doctorMainLineTop.setBackgroundResource(android.R.color.transparent);
				doctorJobTimeTvTop.setTextColor(getResources().getColor(R.color.expand_textview_button));
				doctorJobTimeLineTop.setBackgroundResource(R.color.expand_textview_button);
				doctorCommentTvTop.setTextColor(getResources().getColor(R.color.doctor_detail));
				doctorCommentLineTop.setBackgroundResource(android.R.color.transparent);
				// Each switch builds a new fragment instance that replaces whatever was in the
				// frame.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.doctor_fl, new DoctorDetailJobTimeFragment()).commit();
			}
			break;
		case R.id.doctor_comment_rl:
		case R.id.doctor_comment_rl_top:
			if (doctorDetailInfo == null) {
				break;
			}
			if (currentButton != doctorCommentButton && currentButtonTop != doctorCommentButtonTop) {
				currentButton = doctorCommentButton;
				currentButtonTop = doctorCommentButtonTop;
				doctorMainMainTv.setTextColor(getResources().getColor(R.color.doctor_detail));
				doctorMainLine.setBackgroundResource(android.R.color.transparent);
				doctorJobTimeTv.setTextColor(getResources().getColor(R.color.doctor_detail));
				doctorJobTimeLine.setBackgroundResource(android.R.color.transparent);
				doctorCommentTv.setTextColor(getResources().getColor(R.color.expand_textview_button));
				doctorCommentLine.setBackgroundResource(R.color.expand_textview_button);
				doctorMainMainTvTop.setTextColor(getResources().getColor(R.color.doctor_detail));
				doctorMainLineTop.setBackgroundResource(android.R.color.transparent);
				doctorJobTimeTvTop.setTextColor(getResources().getColor(R.color.doctor_detail));
				doctorJobTimeLineTop.setBackgroundResource(android.R.color.transparent);
				doctorCommentTvTop.setTextColor(getResources().getColor(R.color.expand_textview_button));
				doctorCommentLineTop.setBackgroundResource(R.color.expand_textview_button);
				getSupportFragmentManager().beginTransaction().replace(R.id.doctor_fl, new DoctorDetailCommentFragment())
						.commit();
			}
			break;
		case R.id.doctor_service:
			if (doctorDetailInfo == null) {
				break;
			}
			Intent intent = new Intent(this, DoctorServiceActivity.class);
			// Needs the doctor data to be loaded.
			intent.putExtra("doctorId", doctorDetailInfo.data.doctorInfo.getId());
			intent.putExtra("doctorname", doctorDetailInfo.data.doctorInfo.getName());
			startActivity(intent);
			break;
		case R.id.chat_doctor://在线聊天界面
			if (doctorDetailInfo == null) {
				break;
			}
			Intent data = new Intent(this,CommunicationActivity.class);
			// The chat peer's id, name and avatar are all taken from the loaded doctor info.
			data.putExtra("chatId", doctorDetailInfo.data.doctorInfo.getId());
			data.putExtra("chatName", doctorDetailInfo.data.doctorInfo.getName());
			data.putExtra("chatAvatar", doctorDetailInfo.data.doctorInfo.getAvatar());
			data.putExtra("chatType", 2);
			data.putExtra("gType", 1);
			startActivity(data);
			break;
		default:
			break;
		}
	}


	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		// Measured at the first scroll event, once layout has completed. If both heights are still
		// 0, the measurement is repeated on the next event.
		if (headHeight == 0) {
			headHeight = doctorDetailHead.getHeight() + doctorDetailPlace.getHeight();
		}
		// The pinned tabs appear once the scroll reaches the bottom of the header. For example,
		// with headHeight 300, y=300 shows them and a later y=299 hides them again. The flag
		// prevents repeated setVisibility calls while scrolling within the same zone.
		if (y >= headHeight && !isShowTabTop) {
			doctorDetailTabTop.setVisibility(View.VISIBLE);
			isShowTabTop = true;
		} else if (y < headHeight && isShowTabTop) {
			// INVISIBLE rather than GONE keeps the pinned row's space reserved in the layout.
			doctorDetailTabTop.setVisibility(View.INVISIBLE);
			isShowTabTop = false;
		}

	}

}
