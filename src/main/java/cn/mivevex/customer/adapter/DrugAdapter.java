/*
 * Lists drugs, one row each, showing the name and the amount with its unit; rows are recycled
 * through a ViewHolder tag.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.Drugs;

import java.util.List;

/**
 *@desc 药品列表展示Adapter
 *
 */
public class DrugAdapter extends AbstractAdapter<Drugs>{

    public DrugAdapter(Context context, List<Drugs> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_drug,null);
            holder = new ViewHolder();
            holder.tvDrugName = (TextView) convertView.findViewById(R.id.tv_drug_name);
            holder.tvDrugWeight = (TextView) convertView.findViewById(R.id.tv_drug_weight);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Adding "" turns a null name into the text "null" rather than passing null to setText.
        holder.tvDrugName.setText(mList.get(position).getName()+"");
        // The amount is coloured by an HTML font tag and joined to the unit by a non-breaking
        // space, so an amount of 10 with unit g shows "10 g" and does not wrap between them.
        holder.tvDrugWeight.setText(Html.fromHtml("<font color='#b55646'>"
                + mList.get(position).getAmount() + "</font>" + "&nbsp;"
                + mList.get(position).getUnit()+""));
        return convertView;
    }

    static class ViewHolder{
        TextView tvDrugName;
        TextView tvDrugWeight;
    }
}
