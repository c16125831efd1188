/*
 * Shows each drug type with its name and memo, and marks the one row whose index equals
 * checkPosition; setCheck moves the mark and redraws every row.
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
 * The drug types to choose from (view/home/ChooseDrugTypeActivity): each with its description; the checked one is marked.
 */
public class ChooseDrugTypeLvAdapter extends AbstractAdapter<DictionaryInfo.DictionaryList> {

    /**
     * -1 matches no row, so nothing is marked until setCheck is called.
     */
    private int checkPosition = -1;

    public ChooseDrugTypeLvAdapter(Context ctx, List<DictionaryInfo.DictionaryList> data) {
        super(ctx, data);
    }

    public void setCheck(int position) {
        checkPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused from convertView; every bind sets all three views, so a recycled row
        // keeps nothing of its previous type.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_choose_drug_type_lv, null);
        }
        // A null memo becomes an empty string. The check mark uses INVISIBLE rather than GONE, so
        // it keeps its space and the row layout does not shift when the mark moves.
        DictionaryInfo.DictionaryList type = mList.get(position);
        ((TextView) convertView.findViewById(R.id.drug_type_name)).setText(type.getName());
        ((TextView) convertView.findViewById(R.id.drug_type_des)).setText(type.memo == null ? "" : type.memo);
        ((ImageView) convertView.findViewById(R.id.check_iv)).setVisibility(position == checkPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
