/*
 * Shows the cells of the weekly on-duty grid. A cell shows its text when isShowString is true and
 * the duty mark when isShowImageView is true. The cell at selectedPosition is highlighted, and
 * setSelectedPosition moves the highlight and redraws all cells.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.DoctorOnDutyList;

import java.util.List;

/**
 * The cells of the weekly on-duty table: label cells show their text, half-day cells show the
 * duty mark when the doctor sees patients then; the selected cell is highlighted.
 */
public class OnDutyTimeAdapter extends AbstractAdapter<DoctorOnDutyList> {

	/**
	 * -1 matches no cell, so nothing is highlighted at first.
	 */
	private int selectedPosition = -1;

	public OnDutyTimeAdapter(Context context, List<DoctorOnDutyList> list) {
		super(context, list);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is stored as the view's tag, so a recycled cell skips the findViewById
		// lookups.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_on_duty_time, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.on_duty_time_tv);
			holder.mark = (ImageView) convertView.findViewById(R.id.on_duty_time_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DoctorOnDutyList cell = mList.get(position);
		// The text is hidden with GONE when the cell has no string, so it takes no space.
		if (cell.isShowString()) {
			holder.text.setVisibility(View.VISIBLE);
			holder.text.setText(cell.getShowString());
		} else {
			holder.text.setVisibility(View.GONE);
		}
		// INVISIBLE keeps the mark's space, so marked and unmarked cells stay the same size.
		holder.mark.setVisibility(cell.isShowImageView() ? View.VISIBLE : View.INVISIBLE);
		convertView.setSelected(position == selectedPosition);
		// Both the selected state and the background are set in both cases, so a recycled cell
		// drops any highlight it had.
		convertView.setBackgroundResource(position == selectedPosition ? R.color.line : android.R.color.transparent);
		return convertView;
	}

	/**
	 * Caches the two child views of one cell.
	 */
	private static class ViewHolder {
		TextView text;
		ImageView mark;
	}
}
