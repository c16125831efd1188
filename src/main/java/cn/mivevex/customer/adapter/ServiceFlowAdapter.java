/*
 * Shows the purchase records of a service in the platform's two-line list item: the customer name
 * in text1 and the pay time, formatted by DateUtils.formatDate, in text2. Because the layout is
 * android.R.layout.simple_list_item_2, the row views are looked up by the platform ids.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevel.core.util.DateUtils;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.mode.Service;

import java.util.List;

/**
 * 服务的购买记录：谁、什么时候买的
 */
public class ServiceFlowAdapter extends AbstractAdapter<Service.ServiceFlow> {

    public ServiceFlowAdapter(Context context, List<Service.ServiceFlow> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
        }
        Service.ServiceFlow flow = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(flow.getCustomerName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(DateUtils.formatDate(flow.getPayTime()));
        return convertView;
    }
}
