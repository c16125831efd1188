/*
 * Shows drug types in a list. Each row shows the name, description, delivery time and picture, and
 * one row is marked with a check icon. The marked row is held as an index, mCurrentPosition. It is
 * set either by matching a drugType string through setSelectDrugType, which runs
 * initChangePosition, or directly by index through changePosition. Only changePosition redraws the
 * list itself.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.DrugTypeList;
import com.pelnevel.core.util.ImageUtils;

import java.util.List;

public class ChooseDrugTypeAdapter extends AbstractAdapter<DrugTypeList.DrugType> {
    /**
     * Index of the marked row. An int field starts at 0, so the first row is marked until a match
     * or changePosition moves the mark.
     */
    private int mCurrentPosition;

    private String mSelectDrugType;

    public ChooseDrugTypeAdapter(Context Context, List<DrugTypeList.DrugType> data) {
        super(Context, data);
    }

    public void setSelectDrugType(String selectDrugType) {
        this.mSelectDrugType = selectDrugType;
        // The index is recomputed at once, but notifyDataSetChanged is not called, so rows already
        // on screen keep their old mark until the list redraws.
        initChangePosition();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_select_recommend_drug_type, null);
            holder.drugTypeName = (TextView) convertView.findViewById(R.id.item_select_recommend_drug_type_name);
            holder.drugTypeDes = (TextView) convertView.findViewById(R.id.item_select_recommend_drug_type_des);
            holder.deliveryTime = (TextView) convertView.findViewById(R.id.item_select_recommend_drug_time);
            holder.drugTypeIv = (ImageView) convertView.findViewById(R.id.item_select_recommend_drug_type_iv);

            holder.drugTypeState = (ImageView) convertView.findViewById(R.id.item_select_recommend_drug_type_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        holder.drugTypeName.setText("" + mList.get(position).name);
        holder.drugTypeDes.setText("" + mList.get(position).description);
        holder.deliveryTime.setText("" + mList.get(position).deliveryTime);
        ImageUtils.displayNormalImg(R.mipmap.default_banner, mList.get(position).pic_url,holder.drugTypeIv);
        if (mCurrentPosition == position) {
            holder.drugTypeState.setImageResource(R.mipmap.icon_drug_type_has_select);
        } else {
            // Resource id 0 clears the image. This is needed because a recycled row may still show
            // the check icon from another position.
            holder.drugTypeState.setImageResource(0);
        }
        return convertView;
    }

    /**
     * 初始化选中的位置
     *
     */
    public void initChangePosition() {
        // Does nothing when the list or the type string is empty. When no row matches, the earlier
        // index stays. The first match wins: for types [A, B, B] and "B", the index becomes 1.
        if (mList != null && mList.size() > 0 && !TextUtils.isEmpty(mSelectDrugType)) {
            int len = mList.size();
            for (int i = 0; i < len; i++) {
                if (TextUtils.equals(mList.get(i).drugType, mSelectDrugType)) {
                    mCurrentPosition = i;
                    return;
                }
            }
        }
    }
    public void changePosition(int position) {
        // The redraw is skipped when the index is unchanged.
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        public ImageView drugTypeIv;
        public TextView drugTypeName;
        public TextView drugTypeDes;
        public TextView deliveryTime;
        public ImageView drugTypeState;
    }

}
