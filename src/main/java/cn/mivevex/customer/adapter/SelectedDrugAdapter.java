/*
 * Renders the selected drugs, one row per Drugs entry showing name, unit and amount, with a delete
 * icon. Tapping the icon removes nothing here; it only reports the row position to the listener
 * registered through setOnLeftIconClickListener, which decides what happens next.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.Drugs;

import java.util.List;

public class SelectedDrugAdapter extends AbstractAdapter<Drugs> {

    public SelectedDrugAdapter(Context context, List<Drugs> datas) {
        super(context, datas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only fresh rows inflate the layout and look up their views; recycled rows reuse the
        // holder stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_selected_drug, null);
            holder.pharmacyName = (TextView) convertView.findViewById(R.id.pharmacy_name);
            holder.pharmacyUnit = (TextView) convertView.findViewById(R.id.pharmacy);
            holder.pharmacyCountTv = (TextView) convertView.findViewById(R.id.pharmacy_count_et);
            holder.deleteDrug = (ImageView) convertView.findViewById(R.id.delete_drug);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is bound on every call because a recycled row may now stand for a
        // different position.
        holder.deleteDrug.setOnClickListener(new DeleteDrugClick(position));
        holder.pharmacyName.setText(mList.get(position).getName());
        holder.pharmacyUnit.setText(mList.get(position).getUnit());
        // Appending an empty string turns the number into text, so setText does not read it as a
        // resource id.
        holder.pharmacyCountTv.setText(mList.get(position).getAmount() + "");
        return convertView;
    }

    static class ViewHolder {
        public TextView pharmacyName;
        public TextView pharmacyUnit;
        public TextView pharmacyCountTv;
        public ImageView deleteDrug;
    }

    private onLeftIconClick listener;

    public void setOnLeftIconClickListener(onLeftIconClick listener) {
        this.listener = listener;
    }

    class DeleteDrugClick implements View.OnClickListener {
        private int position;

        public DeleteDrugClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // When no listener has been registered, taps on the icon are simply ignored.
            if (listener != null) {
                listener.click(position);
            }
        }
    }

    public interface onLeftIconClick {
        public void click(int postion);
    }


}
