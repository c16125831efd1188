/*
 * Shows at most the first four doctors of a list in a grid, each cell holding the doctor's avatar
 * and name. getCount caps how many cells exist, and getView binds the cell at a position, reusing
 * a recycled ViewHolder when one is given.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.NewDoctorInfo;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.view.widget.CircleImageView;

import java.util.List;

public class NewDoctorGvAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<NewDoctorInfo.NewDoctor> newDoctors;

	public NewDoctorGvAdapter(Context context, List<NewDoctorInfo.NewDoctor> newDoctors) {
		this.newDoctors = newDoctors;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Caps the count at four: six doctors give 4 cells and three give 3. Positions past the
		// fourth are never requested.
		return newDoctors.size() <= 4 ? newDoctors.size() : 4;
	}

	@Override
	public Object getItem(int position) {
		return newDoctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_new_doctor, null);
			holder.headPicIv = (CircleImageView) convertView.findViewById(R.id.newdoctor_headpic_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.newdoctor_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageUtil.displayNormalImgDoctor(newDoctors.get(position).getAvatar(), holder.headPicIv);
		// Appends " 医师" (physician) after each name.
		holder.nameTv.setText(newDoctors.get(position).getName() + " 医师");
		return convertView;
	}

	private static class ViewHolder {
		CircleImageView headPicIv;
		TextView nameTv;
	}

}
