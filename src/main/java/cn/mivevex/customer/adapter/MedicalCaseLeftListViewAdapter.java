/*
 * Lists the questions of a detailed record and highlights the one at curPosition; setCurPosition
 * moves the highlight and redraws all rows.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.InquiryItem;

import java.util.List;

/**
 * 详细病历左边的菜单：每个问题一行，当前问题高亮
 */
public class MedicalCaseLeftListViewAdapter extends BaseAdapter {

	private Context context;
	private List<InquiryItem> datas;
	/**
	 * Starts at 0, so the first question is highlighted before any selection is made.
	 */
	private int curPosition = 0;

	public MedicalCaseLeftListViewAdapter(Context context, List<InquiryItem> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_medical_case_left, null);
		}
		// Each row shows only the question text of its InquiryItem.
		TextView textView = (TextView) convertView.findViewById(R.id.item_medical_case_left_text);
		textView.setText(datas.get(position).getQuestion());
		// Both the background and the text colour are set on every bind. Recycled rows would
		// otherwise keep the highlight of the row they showed before.
		boolean current = position == curPosition;
		convertView.setBackgroundColor(context.getResources().getColor(current ? R.color.white : R.color.bad_habit_gridview_item_unchecked));
		textView.setTextColor(context.getResources().getColor(current ? R.color.bad_habit_gridview_item_checked : R.color.text_gray));
		return convertView;
	}
}
