/*
 * Binds an OrderListInfo.OrderList into an order row: the name goes through TextViewUtils.setText,
 * the creation time through TimeUtils.formatDate, and the price behind a currency sign. The
 * numeric state is mapped to a status label in red, or green for state 7.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.person.m.OrderListInfo;
import com.pelnevel.core.util.TextViewUtils;
import com.pelnevel.core.util.TimeUtils;
import com.jude.easyrecyclerview.a.a_2;

public class OrderListViewHolder extends a_2<OrderListInfo.OrderList> {

    TextView orderNameView;
    TextView createTimeView;
    TextView priceView;
    TextView stateView;

    public OrderListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_drug_order);
        this.orderNameView = (TextView) a(R.id.order_name_tv);
        this.createTimeView = (TextView) a(R.id.create_time_tv);
        this.priceView = (TextView) a(R.id.price_tv);
        this.stateView = (TextView) a(R.id.state_tv);
    }

    @Override
    public void a(OrderListInfo.OrderList item) {
        TextViewUtils.setText(orderNameView, item.orderName);
        createTimeView.setText(TimeUtils.formatDate(item.createTime));
        // The price is appended as-is, so its formatting follows the field's toString.
        priceView.setText("￥" + item.price);
        // The color is reset to red before the switch because only state 7 turns it green; without
        // the reset a reused view could keep green for another state.
        stateView.setTextColor(a().getResources().getColor(R.color.txt_red));
        // States 1 to 7 each have a label; any other value, for example 0 or 8, clears the text
        // while it stays red.
        switch (item.state) {
            case 1:
                stateView.setText("待付款");
                break;
            case 2:
                stateView.setText("待发货");
                break;
            case 3:
                stateView.setText("待收货");
                break;
            case 4:
                stateView.setText("退款中");
                break;
            case 5:
                stateView.setText("退款成功");
                break;
            case 6:
                stateView.setText("交易关闭");
                break;
            case 7:
                stateView.setText("交易成功");
                stateView.setTextColor(a().getResources().getColor(R.color.txt_green_state_success));
                break;
            default:
                stateView.setText("");
                break;
        }
    }
}
