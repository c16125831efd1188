/*
 * Lists search records and, when there are any, a final "清除搜索记录" row. A tap on that row deletes
 * the stored records and empties the list, which also removes the clear row.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.utils.StringUtil;

/**
 * 搜索记录：每条记录一行，有记录时最后一行是“清除搜索记录”，点它清掉本地的记录
 */
public class HistoryAdapter extends BaseAdapter {

	private Context mContext;
	private String[] items;

	public HistoryAdapter(Context context, String[] items) {
		mContext = context;
		// A null array becomes an empty one, so the other methods never check for null.
		this.items = items == null ? new String[0] : items;
	}

	public void setData(String[] items) {
		this.items = items == null ? new String[0] : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra row holds the clear action. For example, three records give four rows, and
		// index 3 is the clear row. No records give zero rows, so no clear row appears.
		return items.length == 0 ? 0 : items.length + 1;
	}

	@Override
	public Object getItem(int position) {
		// The clear row has no record behind it, so it returns null.
		return position < items.length ? items[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_search_history, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.history_tv);
		if (position < items.length) {
			text.setText(items[position]);
			// A recycled view may have been the clear row. Removing its listener keeps a tap on a
			// record from clearing the history.
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		} else {
			text.setText("清除搜索记录");
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The stored records are deleted first; setData(null) then sets the count to 0
					// and redraws the list as empty.
					StringUtil.deleteSearchInfo(mContext);
					setData(null);
				}
			});
		}
		return convertView;
	}
}
