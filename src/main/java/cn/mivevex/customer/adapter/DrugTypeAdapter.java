/*
 * Renders drug types as buttons, with one highlighted, and shows an extra icon on the type whose
 * code equals a recommended code. Two maps, built per index in the constructor, hold each
 * position's background drawable and text color. getView reads them, and checkDrugType rewrites
 * them when the highlight moves. The indices come from the list passed at construction, so the
 * maps cover only those positions.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.DictionaryInfo.DictionaryList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrugTypeAdapter extends AbstractAdapter<DictionaryList> {

	private int currentDrugType;
	private String recommendDrugType = "";
	private Map<Integer, Integer> bgMap = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> textcolor = new HashMap<Integer, Integer>();

	public DrugTypeAdapter(Context context, List<DictionaryList> datas) {
		// With no current index or recommended code given, the first type is highlighted and no
		// type gets the icon.
		this(context, datas, 0, "");
	}

	public DrugTypeAdapter(Context context, List<DictionaryList> datas,
			int current, String recommendDrugType) {
		super(context, datas);
		this.currentDrugType = current;
		this.recommendDrugType = recommendDrugType;

		// datas must be non-null, and its size fixes which indices the maps cover. Colors are
		// resolved once here, so getView only reads stored values.
		for (int i = 0; i < datas.size(); i++) {
			if (i == current) {
				bgMap.put(i, R.drawable.background_button_red);
				textcolor.put(i, mContext.getResources().getColor(R.color.white));
			} else {
				bgMap.put(i, R.drawable.background_button_white);
				textcolor.put(i, mContext.getResources().getColor(R.color.drug_type_name));
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_drug_type, null);
			holder.drugTypeName = (TextView) convertView
					.findViewById(R.id.drug_type_name);
			holder.drugTypeDoctorAdvices = (ImageView) convertView
					.findViewById(R.id.drug_type_doctor_advices);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.drugTypeName.setBackgroundResource(bgMap.get(position));
		holder.drugTypeName.setTextColor(textcolor.get(position));
		holder.drugTypeName.setText(mList.get(position).name);
		// A null recommended code shows no icon on any row.
		if (recommendDrugType != null
				&& recommendDrugType.equals(mList.get(position).code)) {
			holder.drugTypeDoctorAdvices.setVisibility(View.VISIBLE);
		} else {
			holder.drugTypeDoctorAdvices.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void checkDrugType(int position) {
		// Choosing the position that is already highlighted does nothing. Example: with three
		// types and index 0 highlighted, checkDrugType(2) gives index 2 the red background and
		// white text, and gives indices 0 and 1 the white background.
		if (position != currentDrugType) {
			for (int i = 0; i < mList.size(); i++) {
				if (i == position) {
					bgMap.put(i, R.drawable.background_button_red);
					textcolor.put(i, mContext.getResources().getColor(R.color.white));
				} else {
					bgMap.put(i, R.drawable.background_button_white);
					textcolor.put(i, mContext.getResources().getColor(R.color.drug_type_name));
				}
			}
			this.notifyDataSetChanged();
			currentDrugType = position;
		}

	}

	static class ViewHolder {

		public TextView drugTypeName;
		public ImageView drugTypeDoctorAdvices;
	}

}
