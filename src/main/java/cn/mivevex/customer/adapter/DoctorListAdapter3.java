/*
 * Merges each page of doctors and videos into one list of Objects. Each append adds the page's
 * doctors and then its videos, so two pages give doctors1, videos1, doctors2, videos2.
 * getItemViewType picks the row kind from the runtime class of the item. getView inflates the
 * matching layout and sets a click that opens either the doctor detail or the topic detail.
 * setData replaces all rows with a first page; addData adds a page at the end.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.DoctorWithVideoInfo;
import cn.mivevex.customer.utils.StringUtil;
import cn.mivevex.customer.view.NewDoctorDetailActivity;
import cn.mivevex.customer.view.find.TopicDetailActivity;

import com.pelnevel.core.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生列表：每页的医生之后是这一页的视频话题。点医生进医生详情，点视频进话题
 */
public class DoctorListAdapter3 extends BaseAdapter {

	/**
	 * View type values must lie in 0..getViewTypeCount()-1, which is 0 and 1 here.
	 */
	private static final int TYPE_DOCTOR = 0;
	private static final int TYPE_VIDEO = 1;

	/**
	 * Holds only DoctorList and VideoList objects, the two classes that append adds.
	 */
	private List<Object> items = new ArrayList<Object>();

	public DoctorListAdapter3(List<DoctorWithVideoInfo.Data.DoctorList> doctors, List<DoctorWithVideoInfo.Data.VideoList> videos) {
		append(doctors, videos);
	}

	/**
	 * 换成第一页
	 */
	public void setData(List<DoctorWithVideoInfo.Data.DoctorList> doctors, List<DoctorWithVideoInfo.Data.VideoList> videos) {
		// The list is cleared before appending, so the new first page replaces everything instead
		// of following the old rows.
		items.clear();
		append(doctors, videos);
		notifyDataSetChanged();
	}

	/**
	 * 接上下一页
	 */
	public void addData(List<DoctorWithVideoInfo.Data.DoctorList> doctors, List<DoctorWithVideoInfo.Data.VideoList> videos) {
		append(doctors, videos);
		notifyDataSetChanged();
	}

	private void append(List<DoctorWithVideoInfo.Data.DoctorList> doctors, List<DoctorWithVideoInfo.Data.VideoList> videos) {
		// A null list is skipped, so a page with no videos adds only its doctors.
		if (doctors != null) {
			items.addAll(doctors);
		}
		if (videos != null) {
			items.addAll(videos);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever rows are replaced or added ahead.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Anything that is not a VideoList is treated as a doctor row.
		return items.get(position) instanceof DoctorWithVideoInfo.Data.VideoList ? TYPE_VIDEO : TYPE_DOCTOR;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The adapter keeps no Context, so it takes one from the parent for inflating and for
		// starting activities.
		final Context context = parent.getContext();
		if (getItemViewType(position) == TYPE_VIDEO) {
			final DoctorWithVideoInfo.Data.VideoList video = (DoctorWithVideoInfo.Data.VideoList) items.get(position);
			// Because two view types are declared, ListView passes back only a recycled view of
			// the same type, so a video layout is reused only for a video row.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_doctor_video, null);
			}
			ImageUtils.displayNormalImg(R.mipmap.default_vedio, video.picUrl, (ImageView) convertView.findViewById(R.id.video_iv));
			// The click listener is set again on every bind so that it captures this row's video
			// rather than the one bound before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TopicDetailActivity.class);
					intent.putExtra("topicId", video.topicId);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
		final DoctorWithVideoInfo.Data.DoctorList doctor = (DoctorWithVideoInfo.Data.DoctorList) items.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_city_doctor, null);
		}
		ImageUtils.displayImageRoundImg(R.mipmap.setting_default, doctor.avatar, (ImageView) convertView.findViewById(R.id.avatar_iv));
		((TextView) convertView.findViewById(R.id.name_tv)).setText(doctor.name);
		// An empty title falls back to "执业中医师". Further down, onlineState 1 shows "可立即咨询" and any
		// other value shows "可留言给医生".
		String title = TextUtils.isEmpty(doctor.title) ? "执业中医师" : doctor.title;
		((TextView) convertView.findViewById(R.id.hospital_title_tv)).setText(
				StringUtil.getHospital(doctor.hospitalAuditState, doctor.hospital) + " " + title);
		((TextView) convertView.findViewById(R.id.expertise_tv)).setText(doctor.expertiseArea == null ? "" : doctor.expertiseArea);
		((TextView) convertView.findViewById(R.id.online_state_tv)).setText(doctor.onlineState == 1 ? "可立即咨询" : "可留言给医生");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewDoctorDetailActivity.class);
				// The detail screen gets the id, name and avatar under the keys "doctorId",
				// "doctorName" and "doctorAvatar".
				intent.putExtra("doctorId", doctor.doctorId);
				intent.putExtra("doctorName", doctor.name);
				intent.putExtra("doctorAvatar", doctor.avatar);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
