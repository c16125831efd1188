/*
 * Lists the pharmacies that can supply the medicine with each one's price, and marks one as
 * chosen. Unlike PayWayAdapter, the rows have no click handling; the chosen row is set from
 * outside through setCheck, which redraws the list.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.DrugProvideInfo;

import java.util.List;

/**
 * The pharmacies to buy the medicine from, with the price of one dose at each; the checked one is marked.
 */
public class StoreWayAdapter extends AbstractAdapter<DrugProvideInfo.DictionaryList> {

    /**
     * -1 matches no row, so nothing is marked until setCheck is called.
     */
    private int checkPosition = -1;

    public StoreWayAdapter(Context ctx, List<DrugProvideInfo.DictionaryList> data) {
        super(ctx, data);
    }

    public void setCheck(int position) {
        checkPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_store_way, null);
        }
        DrugProvideInfo.DictionaryList store = mList.get(position);
        ((TextView) convertView.findViewById(R.id.store_name_tv)).setText(store.getName());
        ((TextView) convertView.findViewById(R.id.store_price_tv)).setText(store.getPrice() == null ? "" : "￥" + store.getPrice());
        ((ImageView) convertView.findViewById(R.id.check_iv)).setVisibility(position == checkPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
