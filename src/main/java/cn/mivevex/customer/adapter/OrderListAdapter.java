/*
 * Fills one list row per order with the order number, the status text that
 * OrderManager.getDurgOrderStatus gives for the state, the price after a yuan sign, and the
 * creation time from TimeUtil.fullTimeAndDay; row views are inflated once and then reused through
 * convertView.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.manager.viewmanager.OrderManager;
import cn.mivevex.customer.mode.OrderListInfo;

import java.util.List;

/**
 * The customer's orders: number, state, price and time of each.
 */
public class OrderListAdapter extends AbstractAdapter<OrderListInfo.OrderInfo> {

    public OrderListAdapter(Context ctx, List<OrderListInfo.OrderInfo> data) {
        super(ctx, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the layout, so inflation happens only when a new row view
        // is made; all four texts are rewritten below, so no value from an earlier order stays (a
        // price of 12.5 shows as ￥12.5).
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_order_list, null);
        }
        OrderListInfo.OrderInfo order = mList.get(position);
        ((TextView) convertView.findViewById(R.id.order_no_tv)).setText(order.orderNo);
        ((TextView) convertView.findViewById(R.id.order_state_tv)).setText(OrderManager.getDurgOrderStatus(order.state));
        ((TextView) convertView.findViewById(R.id.order_price_tv)).setText("￥" + order.price);
        ((TextView) convertView.findViewById(R.id.order_time_tv)).setText(TimeUtil.fullTimeAndDay(order.createTime));
        return convertView;
    }
}
