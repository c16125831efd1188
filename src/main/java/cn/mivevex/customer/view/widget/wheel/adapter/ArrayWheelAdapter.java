package cn.mivevex.customer.view.widget.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.widget.wheel.adapter.WheelViewAdapter;

/**
 * 数组的滚轮适配器：每项显示 toString() 的文字
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context context;
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Any TextView handed back is reused; anything else gets a fresh styled TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
		T item = items[index];
		// A null element shows as empty text.
		view.setText(item == null ? "" : item.toString());
		return view;
	}

	private TextView createTextView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setTextColor(0xFF333333);
		return view;
	}

	@Override
	public int getItemsCount() {
		// A null array counts as zero items, so WheelView shows only placeholders.
		return items == null ? 0 : items.length;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Returning null makes WheelView use its own plain View for slots outside the array.
		return null;
	}

	/**
	 * 数组不变，没有变化要通知，所以不保存观察者
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
