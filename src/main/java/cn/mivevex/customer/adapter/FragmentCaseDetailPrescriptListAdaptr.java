/*
 * Renders the prescription drugs of a case detail, one row per drug with its name and weight. It
 * fills the two-argument getView hook of AbstractAdapter and reuses a holder stored in the view's
 * tag.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.SolutionDetailInfo.Drug;

import java.util.List;

public class FragmentCaseDetailPrescriptListAdaptr extends AbstractAdapter<Drug>{

	public FragmentCaseDetailPrescriptListAdaptr(Context context,
			List<Drug> datas) {
		super(context, datas);
	}

	@Override
	View getView(int position, View convertView) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater
					.from(mContext)
					.inflate(R.layout.item_case_detail_prescript_listview_item, null);
			viewHolder.drugNameTv = (TextView) convertView.findViewById(R.id.item_case_detail_prescript_listview_item_name);
			viewHolder.drugWeightTv = (TextView) convertView.findViewById(R.id.item_case_detail_prescript_listview_item_weight);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.drugNameTv.setText(mList.get(position).getName());
		// Amount and unit are joined with no space, e.g. amount 10 and unit "g" give "10g".
		viewHolder.drugWeightTv.setText(String.valueOf(mList.get(position).getAmount())+mList.get(position).getUnit());

		return convertView;
	}
	private static class ViewHolder {
		TextView drugNameTv;
		TextView drugWeightTv;

	}

}
