/*
 * Shows each entry as a row whose root layout background is the drawable resource in the entry's
 * imgRes. A fresh row is inflated on every call and convertView is ignored, so rows are never
 * recycled.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.OrderDetailPayedActionInfo;

import java.util.List;

 public class OrderDetailPayedActionAdapter extends AbstractAdapter<OrderDetailPayedActionInfo>{

	public OrderDetailPayedActionAdapter(Context ctx,
			List<OrderDetailPayedActionInfo> data) {
		super(ctx, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = View.inflate(mContext, R.layout.item_pay_way, null);
		LinearLayout llRoot = (LinearLayout) v.findViewById(R.id.ll_root);
		llRoot.setBackgroundResource(mList.get(position).imgRes);
		return v;
	}
}
