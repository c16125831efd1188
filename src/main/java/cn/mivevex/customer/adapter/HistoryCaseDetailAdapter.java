/*
 * Renders the drugs of a past case, one row each, with the name, the amount and the unit in three
 * separate views. It overrides the three-argument getView of the core AbstractAdapter and reuses a
 * holder stored in the view's tag.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.Drugs;

import java.util.List;

public class HistoryCaseDetailAdapter extends AbstractAdapter<Drugs> {

	public HistoryCaseDetailAdapter(Context context, List<Drugs> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_history_case_detail, null);
			holder.pharmacyName = (TextView) convertView
					.findViewById(R.id.pharmacy_name);
			holder.pharmacyUnit = (TextView) convertView
					.findViewById(R.id.pharmacy);
			holder.pharmacyCountTv = (TextView) convertView.findViewById(R.id.pharmacy_count_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name and amount pass through String.valueOf before display, so they become text whatever
		// their type; the unit is set directly.
		holder.pharmacyName
				.setText(new StringBuilder(String.valueOf(mList.get(position)
						.getName())).toString());
		holder.pharmacyCountTv.setText(new StringBuilder(String.valueOf(mList.get(position)
				.getAmount())).toString());
		holder.pharmacyUnit.setText(mList.get(position).getUnit());
		return convertView;
	}

	static class ViewHolder {
		public TextView pharmacyName;
		public TextView pharmacyCountTv;
		public TextView pharmacyUnit;

	}

}
