/*
 * Shows doctors as search-result rows: a round avatar, the name, the hospital, the title, a status
 * line and up to three short expertise labels. Each newly inflated row looks up its views once and
 * caches them in a ViewHolder tag for reuse. The labels are cleared and built again on every bind.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.module.auth.m.DoctorInfo;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.utils.StringUtil;

import java.util.List;

public class DoctorListAdapter extends AbstractAdapter<DoctorInfo.Doctor> {

	public DoctorListAdapter(Context context, List<DoctorInfo.Doctor> datas) {
		super(context, datas);
	}

	private class ViewHolder {
		ImageView doctorHeaderIv;
		TextView doctorNameTv;
		TextView hospitalTv;
		TextView doctorTitleTv;
		LinearLayout doctorGoodAtLl;
		TextView doctorStateTv;
	}

	private static final String DOCTOR_STATE_ONLINE = "状态：可立即咨询";   // 在线
	private static final String DOCTOR_STATE_NO_ONLINE = "状态：可留言给医师"; // 离线

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so getView never runs on it.
		return this.mList == null || this.mList.size() == 0 ? 0 : this.mList
				.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The doctor is read before the row is recycled; the position must be below getCount.
		DoctorInfo.Doctor doctor = this.mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(this.mContext,
					R.layout.item_search_result, null);

			holder.doctorHeaderIv = (ImageView) convertView
					.findViewById(R.id.doctor_header);
			holder.doctorNameTv = (TextView) convertView
					.findViewById(R.id.doctor_name);
			holder.hospitalTv = (TextView) convertView
					.findViewById(R.id.hospital);
			holder.doctorTitleTv = (TextView) convertView
					.findViewById(R.id.doctor_title);
			holder.doctorGoodAtLl = (LinearLayout) convertView
					.findViewById(R.id.doctor_goodat);
			holder.doctorStateTv = (TextView) convertView
					.findViewById(R.id.doctor_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, doctor.getAvatar(), holder.doctorHeaderIv);
		holder.doctorNameTv.setText(doctor.getName());
		holder.hospitalTv.setText(StringUtil.getHospital(doctor.getHospitalAuditState(), doctor.getHospital()));
		// A null or empty title falls back to a fixed title.
		holder.doctorTitleTv.setText(StringUtils.isEmpty(doctor.getTitle()) ? "执业医师" : doctor.getTitle());

		// isOnline chooses between the two fixed status strings.
		if (doctor.isOnline()) {
			holder.doctorStateTv.setText(DOCTOR_STATE_ONLINE);
		} else {
			holder.doctorStateTv.setText(DOCTOR_STATE_NO_ONLINE);
		}

		// Cleared first, so a recycled row does not keep the previous doctor's labels.
		holder.doctorGoodAtLl.removeAllViews();
		if (!StringUtils.isEmpty(doctor.getExpertiseArea())) {
			// Full-width commas become ASCII ones before the split. Only the first three parts are
			// looked at, and empty ones are skipped, so "A,,B,C" shows only A and B.
			String[] goodAt = doctor.getExpertiseArea().replaceAll("，", ",").split(",");
			if (goodAt != null && goodAt.length > 0) {
				if (goodAt.length > 3) {
					for (int i = 0; i < 3; i++) {
						if (!StringUtils.isEmpty(goodAt[i])) {
							holder.doctorGoodAtLl.addView(this.addGoodAtTv(goodAt[i]));
						}
					}
				} else {
					for (int i = 0; i < goodAt.length; i++) {
						if (!StringUtils.isEmpty(goodAt[i])) {
							holder.doctorGoodAtLl.addView(this.addGoodAtTv(goodAt[i]));
						}
					}
				}
			}
		}
		return convertView;
	}

	private TextView addGoodAtTv(String text) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 3dp left margin keeps neighbouring labels apart inside the LinearLayout.
		params.leftMargin = StringUtils.dip2px(mContext, 3);
		TextView textView = new TextView(mContext);
		textView.setBackgroundResource(R.drawable.background_goodat_tv);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		textView.setTextColor(mContext.getResources().getColor(R.color.text_orange));
		textView.setLayoutParams(params);
		// A label longer than five characters is cut to its first four plus "...". A six-character
		// label shows four characters and "...", while a five-character label is shown whole.
		textView.setText(text.length() > 5 ? text.substring(0, 4) + "..." : text);
		return textView;
	}
}
