/*
 * Fills a grid of service categories, one cell per DictionaryList entry with its name in
 * service_type_tv; cells are reused through convertView and only the text changes.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.DictionaryInfo;

import java.util.List;

/**
 * 热门服务的类别：每格一个类别的名字
 */
public class ServiceTypeAdapter extends AbstractAdapter<DictionaryInfo.DictionaryList> {

	public ServiceTypeAdapter(Context context, List<DictionaryInfo.DictionaryList> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated with a null parent, so layout params on the item's root are not applied.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_service_type, null);
		}
		((TextView) convertView.findViewById(R.id.service_type_tv)).setText(mList.get(position).getName());
		return convertView;
	}
}
