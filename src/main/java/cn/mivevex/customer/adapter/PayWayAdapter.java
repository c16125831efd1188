/*
 * Shows the pay ways as a single-choice list: checkPosition holds the chosen row index, only that
 * row's check mark is visible, and a tap on any row moves checkPosition there and redraws the list
 * so the old mark goes away.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.DictionaryInfo;

import java.util.List;

/**
 * The pay ways to choose one from: a tap on a row checks it (the first is checked at the start).
 */
public class PayWayAdapter extends AbstractAdapter<DictionaryInfo.DictionaryList> {

    /**
     * Starts at 0, so the first row counts as chosen before any tap.
     */
    private int checkPosition = 0;

    public PayWayAdapter(Context ctx, List<DictionaryInfo.DictionaryList> data) {
        super(ctx, data);
    }

    public int getCheckPosition() {
        // An empty list has nothing to choose, so -1 is returned instead of the stored 0;
        // getSelectedPosition returns the same value.
        return getCount() == 0 ? -1 : checkPosition;
    }

    public int getSelectedPosition() {
        return getCheckPosition();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_pay_way_check, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.pay_way_name);
        ImageView check = (ImageView) convertView.findViewById(R.id.check_iv);
        name.setText(mList.get(position).getName());
        check.setVisibility(position == checkPosition ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every getView and captures that call's final
                // position, so a recycled row always reports the row it now shows.
                checkPosition = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
