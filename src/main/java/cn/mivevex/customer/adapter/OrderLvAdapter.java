/*
 * Renders a list of orders where each row shows a name derived from the order type, a price with a
 * yuan sign, a formatted creation time and a colored status label. getView fills a recycled view
 * holder. It hands the type-to-name mapping to getCreateType and the status text and color to
 * setOrderStateView.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.OrderListInfo;

import java.util.List;

public class OrderLvAdapter extends AbstractAdapter<OrderListInfo.OrderInfo>{

	public OrderLvAdapter(Context ctx, List<OrderListInfo.OrderInfo> data) {
		super(ctx, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_order, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		OrderListInfo.OrderInfo diagnosisCost = mList.get(position);
		
		holder.name.setText(getCreateType(diagnosisCost.type));
		
		// The price is formatted by StringUtils.getPrice and then prefixed with the yuan sign.
		holder.price.setText("￥"+StringUtils.getPrice(diagnosisCost.price));
		
		holder.time.setText(TimeUtil.caseCreateTime(diagnosisCost.createTime));
		
		setOrderStateView(holder.state, diagnosisCost.type, diagnosisCost.isPay,diagnosisCost.state);
		
		return convertView;
	}

	/**
	 * Type 1 is judged by isPay alone, and every other type is judged by orderState. A state with
	 * no case shows an empty label.
	 */
	private void setOrderStateView(TextView tv, int type, boolean isPay, int orderState) {
		// Clearing first means a recycled row never keeps the previous order's label when the
		// state matches no case.
		tv.setText("");

		if(1 == type){
			if(isPay){
				tv.setText("已支付");
				tv.setTextColor(mContext.getResources().getColor(R.color.follow_up_important_btn));	
			}else{
				tv.setText("未支付");
				tv.setTextColor(mContext.getResources().getColor(R.color.follow_up_black_tp_text));	
			}
		}else if(4 == type){
			// Type 4 uses the states 1 to 3, where 3 is cancelled. The other branch uses 1 to 7,
			// where 3 is received and 5 is cancelled, so the same state number reads differently
			// depending on the type.
			switch (orderState) {
			case 1:
				tv.setText("未支付");
				tv.setTextColor(mContext.getResources().getColor(R.color.follow_up_black_tp_text));
				break;
			case 2:
				tv.setText("已支付");
				tv.setTextColor(mContext.getResources().getColor(R.color.follow_up_important_btn));
				break;
			case 3:
				tv.setText("已取消");
				tv.setTextColor(mContext.getResources().getColor(R.color.follow_up_important_btn));
				break;
			default:
				break;
			}
		}else{
			// Example: type 2 with state 6 shows the refund-in-progress label in the highlight
			// color. Only state 1 uses the plain text color.
			switch (orderState) {
			case 1:
				tv.setText("未支付");
				tv.setTextColor(mContext.getResources().getColor(R.color.follow_up_black_tp_text));
				break;
			case 2:
				tv.setText("已支付");
				tv.setTextColor(mContext.getResources().getColor(R.color.follow_up_important_btn));
				break;
			case 3:
				tv.setText("已确认收货");
				tv.setTextColor(mContext.getResources().getColor(R.color.follow_up_important_btn));
				break;
			case 4:
				tv.setText("已评价");
				tv.setTextColor(mContext.getResources().getColor(R.color.follow_up_important_btn));
				break;
			case 5:
				tv.setText("已取消");
				tv.setTextColor(mContext.getResources().getColor(R.color.follow_up_important_btn));
				break;
			case 6:
				tv.setText("退款中");
				tv.setTextColor(mContext.getResources().getColor(R.color.follow_up_important_btn));
				break;
			case 7:
				tv.setText("已退款");
				tv.setTextColor(mContext.getResources().getColor(R.color.follow_up_important_btn));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Maps the order type to its display name. Types 1 and 4 share the same consultation-fee
	 * label, and an unknown type returns an empty string.
	 */
	private String getCreateType(int createType) {

		String createOrder = "";
		switch (createType) {
		case 1:
			createOrder = "医生服务诊金";
			break;
		case 2:
			createOrder = "医生方案药费";
			break;
		case 3:
			createOrder = "拍照购药费";
			break;
		case 4:
			createOrder = "医生服务诊金";
			break;
		default:
			break;
		}
		return createOrder;
	}
	
	static class ViewHolder{
		TextView name;
		TextView price;
		TextView time;
		TextView state;
	}

}
