/*
 * Shows a doctor's profile page, starting from the id, name and avatar passed in the launching
 * Intent. initData fetches the doctor detail, and its success callback fills the profile and
 * visiting-time views. It then shows the comment count, fetching the first comment when there is
 * one, and chains a second request for the doctor's services. The visiting schedule is built by
 * expanding a weekly recurring pattern over ten days from today, with one-off times overriding
 * matching days; only the first two days are drawn here. The click handlers read doctorInfo,
 * commentInfo and jobTimes, which the callbacks set, and act only once that data has arrived.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DoctorServiceAdapter;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.module.message.m.CommentInfo;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo.DoctorInfo;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo.JobTime;
import cn.mivevex.customer.mode.HotServiceInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.utils.StringUtils;
import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.customer.view.widget.CircleImageView;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.core.widget.InnerListView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生详情
 */
public class NewDoctorDetailActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	/**
	 * Created in initData and shared by the detail, comment and service requests.
	 */
	private UserManager userManager;
	private int doctorId;
	private DoctorDetailInfo doctorDetailInfo;
	private DoctorInfo doctorInfo;
	private String doctorName;

	private HotServiceInfo serviceInfo;

	private DoctorServiceAdapter doctorServiceAdapter;

	private CommentInfo commentInfo;

	@ViewInject(R.id.comment_count)
	private TextView commentCount;
	@ViewInject(R.id.service_list)
	private InnerListView serviceListView;
	@ViewInject(R.id.comment_content)
	private RelativeLayout commentContentRl;
	@ViewInject(R.id.doctor_comment_rl)
	private RelativeLayout doctorCommentRl;
	@ViewInject(R.id.back)
	private ImageView back;
	@ViewInject(R.id.activity_doctor_detail_name)
	private TextView doctorNameTv;
	@ViewInject(R.id.activity_doctor_detail_hospital)
	private TextView hospitalTv;
	@ViewInject(R.id.activity_doctor_detail_remainder)
	private TextView remainderTv;
	@ViewInject(R.id.activity_doctor_detail_headpicture)
	private CircleImageView headerPictureIv;
	@ViewInject(R.id.doctor_detail_introduce)
	private TextView introduceTv;
	@ViewInject(R.id.doctor_good_at)
	private TextView doctorGoodAt;
	@ViewInject(R.id.work_time_tv2)
	private TextView workTimeTv2;
	@ViewInject(R.id.work_time_tv3)
	private TextView workTimeTv3;
	// 两个RelativeLayout包裹出诊时间的显示区域
	@ViewInject(R.id.work_time_rl1)
	private RelativeLayout workTimeRl1;
	@ViewInject(R.id.work_time_rl2)
	private RelativeLayout workTimeRl2;
	// 配合两个RelativeLayout
	@ViewInject(R.id.month1)
	private TextView workTimeMonth1;
	@ViewInject(R.id.day1)
	private TextView workTimeDay1;
	@ViewInject(R.id.month2)
	private TextView workTimeMonth2;
	@ViewInject(R.id.day2)
	private TextView workTimeDay2;
	// 第1个RelativeLayout中的第1个时间
	@ViewInject(R.id.work_time_tv1)
	private TextView workTimeTv1;
	// 第2个RelativeLayout中的3个时间
	@ViewInject(R.id.work_time_tv4)
	private TextView workTimeTv4;
	@ViewInject(R.id.work_time_tv5)
	private TextView workTimeTv5;
	@ViewInject(R.id.work_time_tv6)
	private TextView workTimeTv6;
	// 包含两个RelativeLayout的LinearLayout
	@ViewInject(R.id.work_time_ll)
	private LinearLayout workTimeLl;
	@ViewInject(R.id.no_doctor_service)
	private TextView noDoctorService;
	@ViewInject(R.id.no_work_time)
	private TextView noWorkTime;
	@ViewInject(R.id.work_time_line)
	private View line;
	@ViewInject(R.id.doctor_work_time_rl)
	private RelativeLayout doctorWorkTimeRl;
	// 评论
	@ViewInject(R.id.item_detail_listview_headpicture)
	private CircleImageView commentHeadPic;
	@ViewInject(R.id.item_detail_listview_time)
	private TextView commentTime;
	@ViewInject(R.id.item_detail_listview_content)
	private TextView commentContent;
	@ViewInject(R.id.item_detail_listview_name)
	private TextView commentName;

	/**
	 * 24 * 3600 * 1000 = 86,400,000 ms; the int product fits below 2^31 before being widened to
	 * long.
	 */
	private long ONE_DAY_TIME = 24 * 3600 * 1000;
	private String doctorAvatar;
	/**
	 * Ten-day visiting schedule from getDoctorJobTime; stays null when the doctor has no times at
	 * all, and is forwarded to DoctorOnLineTimeActivity.
	 */
	ArrayList<JobTime> jobTimes;
	/**
	 * Weekday key (1 to 7) mapped to that day's recurring time string, rebuilt on each
	 * getDoctorJobTime call that has a recurring list.
	 */
	SparseArray<String> timeMap;

	@Override
	protected int initLayout() {
		return R.layout.activity_new_doctor_detail;
	}

	@Override
	protected void initView() {
		// Defaults to -1 when the extra is missing; that value is still sent with every request.
		doctorId = getIntent().getIntExtra("doctorId", -1);
		doctorName = getIntent().getStringExtra("doctorName");
		doctorAvatar = getIntent().getStringExtra("doctorAvatar");
		doctorNameTv.setText(doctorName);
		// The name and avatar come from the Intent, so they appear before the detail request
		// returns.
		ImageUtil.displayNormalImgDoctor(doctorAvatar, headerPictureIv);
		back.setOnClickListener(this);
		serviceListView.setOnItemClickListener(this);
		doctorWorkTimeRl.setOnClickListener(this);
		doctorCommentRl.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		userManager = new UserManager(this);
		// The service request starts only from this success callback, so services are not loaded
		// if the detail request fails.
		userManager.getDoctorInfo(doctorId, new ARequestListener() {

			@Override
			public void onSuccess(String result) {
				doctorDetailInfo = gson.fromJson(result,
						DoctorDetailInfo.class);
				// When doctorInfo is null, the profile and comment views are left untouched, but
				// services are still requested.
				doctorInfo = doctorDetailInfo.data.doctorInfo;
				if (null != doctorInfo) {
					showDoctorInfo(doctorInfo);
					// 展示评论数及第一条评论
					showDoctorComment(doctorInfo.getCommentNumber());
				}
				// Despite its name, this loads the doctor's service list.
				initComment();
			}

			@Override
			public boolean onError(String error) {
				return false;
			}
		});

	}

	/**
	 * 获取医生提供的服务
	 */
	private void initComment() {
		// A non-empty list fills the adapter; a null or empty list shows the "no service" text
		// instead.
		userManager.getDoctorServiceNoDialog(doctorId, new ARequestListener() {

			@Override
			public void onSuccess(String result) {
				serviceInfo = gson.fromJson(result, HotServiceInfo.class);
				if (serviceInfo.data.serviceList != null
						&& serviceInfo.data.serviceList.size() != 0) {
					noDoctorService.setVisibility(View.GONE);
					serviceListView.setVisibility(View.VISIBLE);
					doctorServiceAdapter = new DoctorServiceAdapter(
							NewDoctorDetailActivity.this,
							serviceInfo.data.serviceList);
					serviceListView.setAdapter(doctorServiceAdapter);
				} else {
					noDoctorService.setVisibility(View.VISIBLE);
					serviceListView.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean onError(String error) {
				return false;
			}
		});
	}

	protected void showDoctorComment(int commentSum) {
		// With zero comments, the first-comment block is hidden and no comment request is made.
		if (commentSum == 0) {
			commentContentRl.setVisibility(View.GONE);
			commentContent.setText("暂时没有评论");
			commentCount.setText("(" + commentSum + ")");
		} else {
			commentContentRl.setVisibility(View.VISIBLE);
			commentCount.setText("(" + commentSum + ")");
			// Requests page 1 and shows only its first comment; the parsed result is kept in
			// commentInfo for the comment-detail click.
			userManager.getDoctorCommentListNoDialog(1, doctorId,
					new ARequestListener() {

						@Override
						public void onSuccess(String result) {
							commentInfo = gson.fromJson(result,
									CommentInfo.class);
							CommentInfo.Comment comment = commentInfo.data.comments
									.get(0);
							ImageUtil.displayNormalImgCustomer(
									comment.getCustomerAvatar(),
									commentHeadPic);
							// The name is shown as returned by StringUtils.getRealNameWithSecret,
							// not as received.
							commentName.setText(StringUtils
									.getRealNameWithSecret(comment
											.getCustomerName()));
							commentTime.setText(TimeUtil.diffTime(comment.getTime()));
							commentContent.setText(comment.getContent());
						}

						@Override
						public boolean onError(String error) {
							return false;
						}
					});
		}
	}

	private void showDoctorInfo(DoctorInfo doctorInfo) {
		// Check result 1 shows the hospital; 0 or 2 clear the text; any other value leaves the
		// text as it was.
		if (doctorInfo.getHospitalCheckResult() == 0
				|| doctorInfo.getHospitalCheckResult() == 2) {
			hospitalTv.setText("");
		} else if (doctorInfo.getHospitalCheckResult() == 1) {
			hospitalTv.setText("坐诊于" + doctorInfo.getHospital());
		}
		remainderTv.setText(doctorInfo.getRemainNumber() + "");
		introduceTv.setText(doctorInfo.getIntroduction());
		// No expertise hides the row rather than showing the label alone.
		if (StringUtils.isEmpty(doctorInfo.getExpertiseArea())) {
			doctorGoodAt.setVisibility(View.GONE);
		} else {
			doctorGoodAt.setVisibility(View.VISIBLE);
			doctorGoodAt.setText("擅长  " + doctorInfo.getExpertiseArea());
		}

		// 循环出诊时间和不定期出诊时间都没有时显示提示
		if ((null == doctorInfo.getDoctorOnlineTimeRecycleList()
				|| doctorInfo.getDoctorOnlineTimeRecycleList().size() == 0)
				&& (null == doctorInfo.getDoctorOnlineTimeList() || doctorInfo
						.getDoctorOnlineTimeList().size() == 0)) {
			noWorkTime.setVisibility(View.VISIBLE);
			workTimeLl.setVisibility(View.GONE);
		} else {
			noWorkTime.setVisibility(View.GONE);
			workTimeLl.setVisibility(View.VISIBLE);
			jobTimes = getDoctorJobTime(doctorInfo);
			// The lists can be non-empty yet give no entries, e.g. when the recurring list is null
			// (one-off times are only read inside the recurring expansion) or no weekday in the
			// window matches.
			if (jobTimes.size() == 0) {
				noWorkTime.setVisibility(View.VISIBLE);
				workTimeLl.setVisibility(View.GONE);
			} else {
				showDoctorWorkTime(jobTimes);
			}
		}
	}

	/**
	 * Builds up to one entry per day for today plus nine days, then applies one-off overrides.
	 */
	private ArrayList<JobTime> getDoctorJobTime(DoctorInfo doctorInfo) {
		ArrayList<JobTime> mJobTimes = new ArrayList<JobTime>();
		if (null != doctorInfo.getDoctorOnlineTimeRecycleList()) {
			List<JobTime> jobTimes = doctorInfo.getDoctorOnlineTimeRecycleList();
			// 将周几 -----时间 存入数组
			timeMap = getJobTimeAsWeek(jobTimes);
			// 扩展出十天的数据
			for (int i = 1; i <= 10; i++) {
				int index = i > 7 ? i - 7 : i;
				// i = 1 is now and i = 10 is nine days ahead, each keeping the current time of
				// day.
				long mTime = System.currentTimeMillis() + (i - 1)
						* ONE_DAY_TIME;
				int day = TimeUtil.getDayOfWeek(mTime);
				// An empty default means the weekday has no recurring time, so that day falls back
				// to one-off entries on the same calendar day.
				String dayIndex = timeMap.get(day, "");
				if (!"".equals(dayIndex)) {
					// JobTime is an inner class, so creating one needs an enclosing
					// DoctorDetailInfo instance.
					JobTime mJobTime = new DoctorDetailInfo().new JobTime();
					mJobTime.setDate(mTime);
					mJobTime.setTimes(timeMap.get(day));
					mJobTimes.add(mJobTime);
				} else if (null != doctorInfo.getDoctorOnlineTimeList()) {
					for (int j = 0; j < doctorInfo.getDoctorOnlineTimeList()
							.size(); j++) {
						List<JobTime> mTimes = doctorInfo
								.getDoctorOnlineTimeList();
						if (TimeUtil.isSameDay(mTime, mTimes.get(j).getDate())) {
							// One-off entries are added as the same objects held in doctorInfo's
							// list, not as new JobTime instances.
							mJobTimes.add(mTimes.get(j));
						}
					}
				}
			}
		}
		// 同一天以不定期出诊时间为准
		if (mJobTimes.size() > 0) {
			if (null != doctorInfo.getDoctorOnlineTimeList()) {
				for (int i = 0; i < doctorInfo.getDoctorOnlineTimeList().size(); i++) {
					JobTime jobTime = (JobTime) doctorInfo
							.getDoctorOnlineTimeList().get(i);
					for (int j = 0; j < mJobTimes.size(); j++) {
						if (TimeUtil.isSameDay(jobTime.getDate(),
								mJobTimes.get(j).getDate())) {
							mJobTimes.get(j).setTimes(jobTime.getTimes());
						}
					}
				}
				return mJobTimes;
			}
		}
		return mJobTimes;
	}

	/**
	 * Each recurring entry's recycle value is a bit mask where bit j marks weekday key j + 1; e.g.
	 * 5 (binary 101) marks keys 1 and 3. A later entry overwrites an earlier one on the same key,
	 * and the keys must follow the numbering of TimeUtil.getDayOfWeek used for lookups.
	 */
	private SparseArray<String> getJobTimeAsWeek(List<JobTime> jobTimes) {
		// 有可能一周内的几天 有相同的出诊时间
		SparseArray<String> map = new SparseArray<String>();
		for (int i = 0; i < jobTimes.size(); i++) {
			JobTime mJobTime = jobTimes.get(i);
			// recycle 按位表示周一到周日
			Integer recycle = mJobTime.getRecycle();
			System.out.println("---------recycle---" + recycle);
			for (int j = 0; j < 7; j++) {
				// Tests the lowest remaining bit.
				if (recycle % 2 == 1) {
					System.out.println("----------week----" + (j + 1));
					map.put((j + 1), mJobTime.getTimes());
				}
				// The mask is shifted once per weekday, so only its low seven bits are read.
				recycle = recycle >> 1;
			}
		}
		return map;
	}

	/**
	 * Fills the two date blocks from the first two schedule entries; the caller ensures at least
	 * one exists.
	 */
	private void showDoctorWorkTime(List<JobTime> jobTimes) {

		String workTimeDayData1 = TimeUtil.timeNoHM(jobTimes.get(0).getDate());
		// The date string from TimeUtil.timeNoHM is cut by length: longer than 7 chars gives day
		// 8..10 and month 5..8, otherwise day 3..5 and month 0..3.
		if (workTimeDayData1.length() > 7) {
			workTimeDay1.setText(workTimeDayData1.substring(8, 10));
			workTimeMonth1.setText(workTimeDayData1.substring(5, 8));
		} else {
			workTimeDay1.setText(workTimeDayData1.substring(3, 5));
			workTimeMonth1.setText(workTimeDayData1.substring(0, 3));
		}
		String workTimeHourData1 = jobTimes.get(0).getTimes();
		// Times are ';'-separated, and only the first three pieces get a slot; slots the loop
		// skips keep their layout visibility.
		String[] workTimes1 = workTimeHourData1.split(";");
		for (int i = 0; i < workTimes1.length; i++) {
			switch (i) {
			case 0:
				workTimeTv1.setVisibility(View.VISIBLE);
				workTimeTv1.setText(workTimes1[i]);
				break;
			case 1:
				workTimeTv2.setVisibility(View.VISIBLE);
				workTimeTv2.setText(workTimes1[i]);
				break;
			case 2:
				workTimeTv3.setVisibility(View.VISIBLE);
				workTimeTv3.setText(workTimes1[i]);
				break;
			}
		}
		// A single day hides the divider and the second block.
		if (jobTimes.size() == 1) {
			line.setVisibility(View.GONE);
			workTimeRl2.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
			workTimeRl2.setVisibility(View.VISIBLE);
			String workTimeDayData2 = TimeUtil.timeNoHM(jobTimes.get(1)
					.getDate());
			if (workTimeDayData2.length() > 7) {
				workTimeDay2.setText(workTimeDayData2.substring(8, 10));
				workTimeMonth2.setText(workTimeDayData2.substring(5, 8));
			} else {
				workTimeDay2.setText(workTimeDayData2.substring(3, 5));
				workTimeMonth2.setText(workTimeDayData2.substring(0, 3));
			}
			String workTimeHourData2 = jobTimes.get(1).getTimes();
			String[] workTimes2 = workTimeHourData2.split(";");
			for (int i = 0; i < workTimes2.length; i++) {
				switch (i) {
				case 0:
					workTimeTv4.setVisibility(View.VISIBLE);
					workTimeTv4.setText(workTimes2[i]);
					break;
				case 1:
					workTimeTv5.setVisibility(View.VISIBLE);
					workTimeTv5.setText(workTimes2[i]);
					break;
				case 2:
					workTimeTv6.setVisibility(View.VISIBLE);
					workTimeTv6.setText(workTimes2[i]);
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.doctor_comment_rl:
			// Opens comment details only after both the detail and comment requests have succeeded
			// with at least one comment.
			if (null != doctorInfo
					&& doctorInfo.getCommentNumber() != 0
					&& null != commentInfo
					&& commentInfo.data.comments != null
					&& commentInfo.data.comments.size() != 0) {
				Intent intent = new Intent(this,
						DoctorCommentDetailActivity.class);
				intent.putExtra("doctorAvatar", doctorInfo.getAvatar());
				intent.putExtra("doctorName", doctorInfo.getName());
				intent.putExtra("remainNumber", doctorInfo.getRemainNumber());
				intent.putExtra("doctorId", doctorInfo.getId());
				// Passed as an Intent extra, so CommentInfo must be Serializable or Parcelable for
				// this call to compile.
				intent.putExtra("commentInfo", commentInfo);
				startActivity(intent);
			}
			break;
		case R.id.doctor_work_time_rl:
			if (null != doctorInfo
					&& jobTimes != null
					&& jobTimes.size() != 0) {

				Intent intent = new Intent(this,
						DoctorOnLineTimeActivity.class);

				// Sent through the Serializable overload, so each JobTime must serialize at
				// runtime too.
				intent.putExtra("doctorOnlineTimeList", jobTimes);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is set only when serviceInfo has a non-empty list, so a click position
		// always indexes that list.
		Intent intent = new Intent(NewDoctorDetailActivity.this,
				NewServiceDetailActivity.class);
		intent.putExtra("serviceId", serviceInfo.data.serviceList
				.get(position).getId());
		intent.putExtra("doctorName", serviceInfo.data.serviceList
				.get(position).getDoctorName());
		startActivity(intent);

	}
}
