/*
 * Lists the drugs that can be picked for a prescription, one row per Drugs item showing its name;
 * rows are recycled through convertView and only the name is rewritten.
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

/**
 * 可选的药名（药品库里的药），点一个加到药方
 */
public class PrescribeNameAdapter extends AbstractAdapter<Drugs> {

	public PrescribeNameAdapter(Context context, List<Drugs> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_prescribe_name, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.item_prescribe_name_text);
		// A null name leaves the TextView empty.
		nameView.setText(mList.get(position).getName());
		return convertView;
	}
}
