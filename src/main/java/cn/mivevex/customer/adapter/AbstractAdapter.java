package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The list adapter base of this package's older adapters: {@link cn.mivevex.core.widget.AbstractAdapter}
 * (context, list and the data methods), whose rows come from getView(position, convertView).
 */
public abstract class AbstractAdapter<T> extends cn.mivevex.core.widget.AbstractAdapter<T> {

	public AbstractAdapter(Context context, List<T> list) {
		super(context, list);
	}

	abstract View getView(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView);
	}
}
