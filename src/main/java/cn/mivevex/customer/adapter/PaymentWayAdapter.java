/*
 * Lists the pay ways of an unpaid order, one row per DictionaryList entry showing its name; the
 * adapter attaches no click listener to the rows itself.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.DictionaryInfo;

import java.util.List;

/**
 * The pay ways of an unpaid order, one button each: tapping one pays in that way.
 */
public class PaymentWayAdapter extends AbstractAdapter<DictionaryInfo.DictionaryList> {

    public PaymentWayAdapter(Context ctx, List<DictionaryInfo.DictionaryList> data) {
        super(ctx, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused through convertView; only the name text changes with the position.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_payment_way, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.pay_way_name);
        name.setText(mList.get(position).getName());
        return convertView;
    }
}
