/*
 * Renders a doctor's plan entries, one row per solution: the service name, the enjoin text, and a
 * time text made from the creation time by TimeUtil.diffTime. It fills the two-argument getView
 * hook of AbstractAdapter and reuses a holder stored in the view's tag.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.DoctorPlanInfo;
import cn.mivevex.customer.mode.DoctorPlanInfo.Solution;
import cn.mivevex.core.utils.TimeUtil;

import java.util.List;

public class DoctorServicePlanListViewAdapter extends AbstractAdapter<DoctorPlanInfo.Solution> {

	public DoctorServicePlanListViewAdapter(Context context,
			List<Solution> datas) {
		super(context, datas);
	}

	@Override
	View getView(int position, View convertView) {
		Solution solution = mList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_doctor_service_plan_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.planName = (TextView) convertView
					.findViewById(R.id.doctor_service_plan_listview_item_planname);
			viewHolder.planDetail = (TextView) convertView
					.findViewById(R.id.doctor_service_plan_listview_item_plandetail);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.doctor_service_plan_listview_item_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.planName.setText(solution.getServiceName());
		viewHolder.planDetail.setText(solution.getEnjoin());
		viewHolder.time.setText(TimeUtil.diffTime(solution.getCreateTime()));

		return convertView;
	}

	public static class ViewHolder {
		TextView planName;
		TextView planDetail;
		TextView time;
	}

}
