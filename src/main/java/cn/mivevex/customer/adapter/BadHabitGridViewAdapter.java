/*
 * Shows option items in a grid as toggle tiles and keeps each item's selected flag in step with
 * taps. getView draws each tile from the item's isSelected flag and also attaches an item-click
 * listener to the grid. A tap flips the tile through toggleItemChecked, which updates the item's
 * flag and redraws. A position-to-boolean array records which tiles were last drawn as checked,
 * and toggleItemChecked reads it to decide which way to flip. getItemOptions returns the same list
 * with the flags set, so callers can read the choices.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.MyCaseInfo.ItemOption;
import cn.mivevex.customer.utils.StringUtils;

import java.util.List;

public class BadHabitGridViewAdapter extends BaseAdapter {
	/**
	 * Maps position to checked state as last drawn by itemChenked or itemUnchecked; a position
	 * that is not set counts as unchecked.
	 */
	private SparseBooleanArray checkedIds = new SparseBooleanArray();
	private Context context;
	private GridView gridView;
	private List<ItemOption> list;
	private boolean isChecked;

	public BadHabitGridViewAdapter(Context context, List<ItemOption> list,
			GridView gridView) {
		this.context = context;
		this.list = list;
		this.gridView = gridView;
	}

	/**
	 * Replaces the contents with the given items. It keeps each non-null item whose id is
	 * non-zero, and each item whose id is zero but whose content is non-empty. A null list leaves
	 * everything unchanged and does not redraw.
	 */
	public void overData(List<ItemOption> list) {
		if (list != null) {
			this.list.clear();
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i)!=null){
					if(list.get(i).getId()!=0){
						this.list.add(list.get(i));
					}else if(!StringUtils.isEmpty(list.get(i).getContent())){
						this.list.add(list.get(i));
					}
				}
			}
			this.notifyDataSetChanged();
		}
	}

	public List<ItemOption> getItemOptions() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity_bad_habit_gridview, null);
			// Wrap-content size, so each tile takes the size of its text inside the grid.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.activity_bad_habit_gridview_item_textview);
			viewHolder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.activity_bad_habit_gridview_item);
			//设置点击事件
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position here is the tapped one passed in by the grid, not the position
					// from getView. The listener is set again each time a view is inflated, and
					// each new one replaces the previous one with the same behaviour.
					TextView textView = (TextView) view
							.findViewById(R.id.activity_bad_habit_gridview_item_textview);
					toggleItemChecked(view, textView, position);
				}
			});
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The grid is hidden when its only item has id 0 and shown when there are two or more
		// items. With one item of non-zero id, its visibility is left as it was.
		if(this.list.size() == 1 && this.list.get(0).getId() == 0){
			gridView.setVisibility(View.GONE);
		}else if(this.list.size()>1){
			gridView.setVisibility(View.VISIBLE);
		}
		
		// Items that are null or have id 0 get no text shown.
		if(this.list.get(position)==null){
			viewHolder.textView.setVisibility(View.GONE);
		}else if(this.list.get(position).getId()==0){
			viewHolder.textView.setVisibility(View.GONE);
		}else{
			String text = this.list.get(position).getContent();
			if(this.list.get(position).getId()==0){
				viewHolder.textView.setVisibility(View.GONE);
			}else if(this.list.get(position).getId()!=0){
				viewHolder.textView.setText(text);
				// The tile's look follows the item's selected flag, and drawing it also refreshes
				// checkedIds for this position.
				if(this.list.get(position).isSelected()){
					itemChenked(convertView, viewHolder.textView, position);
				}else{
					itemUnchecked(convertView, viewHolder.textView, position);
				}
			}
			
		}
		
		return convertView;
	}

	private void toggleItemChecked(View view, TextView textView, int position) {

		// Example: a tile last drawn as checked becomes unchecked and its item's flag becomes
		// false. The redraw then repaints all tiles from their flags.
		if (checkedIds.get(position, false)) {
			itemUnchecked(view, textView, position);
			this.list.get(position).setSelected(false);
		} else {
			itemChenked(view, textView, position);
			this.list.get(position).setSelected(true);
			
		}
		notifyDataSetChanged();
	}

	private void itemChenked(View view, TextView textView, int position) {

		view.setBackgroundColor(context.getResources().getColor(
				R.color.bad_habit_gridview_item_checked));
		textView.setTextColor(context.getResources().getColor(R.color.white));
		checkedIds.put(position, true);
	
	}

	private void itemUnchecked(View view, TextView textView, int position) {
		view.setBackgroundColor(context.getResources().getColor(
				R.color.bad_habit_gridview_item_unchecked));
		textView.setTextColor(context.getResources().getColor(
				R.color.text_gray));
		checkedIds.put(position, false);
	
	}

	private static class ViewHolder {
		TextView textView;
		RelativeLayout itemLayout;
	}
}
