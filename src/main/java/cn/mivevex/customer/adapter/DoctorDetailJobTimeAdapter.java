/*
 * Renders one row per doctor work day: the date, formatted by TimeUtil.timeNoHM, and up to three
 * time slots. It fills the two-argument getView hook of AbstractAdapter and reuses a holder kept
 * in the view's tag.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo.JobTime;
import cn.mivevex.core.utils.TimeUtil;

import java.util.List;

public class DoctorDetailJobTimeAdapter extends AbstractAdapter<DoctorDetailInfo.JobTime> {

	public DoctorDetailJobTimeAdapter(Context context, List<JobTime> datas) {
		super(context, datas);
	}

	@Override
	View getView(int position, View convertView) {
		JobTime jobTime = mList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_doctor_detail_job_time, null);
			holder.doctorJobDay = (TextView) convertView.findViewById(R.id.item_doctor_job_day);
			holder.doctorJobTime1 = (TextView) convertView.findViewById(R.id.item_doctor_job_time1);
			holder.doctorJobTime2 = (TextView) convertView.findViewById(R.id.item_doctor_job_time2);
			holder.doctorJobTime3 = (TextView) convertView.findViewById(R.id.item_doctor_job_time3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.doctorJobDay.setText(TimeUtil.timeNoHM(jobTime.getDate()));

		// times is a ";"-separated list. For example, "08:00-12:00;14:00-17:00" fills the first
		// two slots. Entries after the third are not shown, and slot views that receive no value
		// are hidden.
		holder.doctorJobTime1.setVisibility(View.GONE);
		// All three slots are hidden first because a recycled row may still show slots from an
		// earlier day.
		holder.doctorJobTime2.setVisibility(View.GONE);
		holder.doctorJobTime3.setVisibility(View.GONE);
		// An empty times string splits into one empty entry, so the first slot is shown with no
		// text.
		String[] time = jobTime.getTimes().split(";");
		for (int i = 0; i < time.length; i++) {
			switch (i) {
			case 0:
				holder.doctorJobTime1.setVisibility(View.VISIBLE);
				holder.doctorJobTime1.setText(time[i]);
				break;
			case 1:
				holder.doctorJobTime2.setVisibility(View.VISIBLE);
				holder.doctorJobTime2.setText(time[i]);
				break;
			case 2:
				holder.doctorJobTime3.setVisibility(View.VISIBLE);
				holder.doctorJobTime3.setText(time[i]);
				break;

			}
		}


		return convertView;
	}
	static class ViewHolder {

		public TextView doctorJobDay;
		public TextView doctorJobTime1;
		public TextView doctorJobTime2;
		public TextView doctorJobTime3;

	}

}
