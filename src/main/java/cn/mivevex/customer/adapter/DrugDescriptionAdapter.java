/*
 * Shows a topic's ingredients, one row each with the name and the amount.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.TopicDetailInfo;

import java.util.List;

/**
 * 话题的配料：每行一味，名字和用量
 */
public class DrugDescriptionAdapter extends AbstractAdapter<TopicDetailInfo.DrugDescription> {

	public DrugDescriptionAdapter(Context context, List<TopicDetailInfo.DrugDescription> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row layout is inflated only when no recycled view is passed in.
			convertView = View.inflate(mContext, R.layout.item_drug_description, null);
		}
		// Both texts are set on every bind, so a recycled row shows nothing of the previous
		// ingredient.
		TopicDetailInfo.DrugDescription drug = mList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(drug.getName());
		((TextView) convertView.findViewById(R.id.amount)).setText(drug.getAmount());
		return convertView;
	}
}
