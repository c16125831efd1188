/*
 * Shows symptom images in a grid, with one url per cell and no clicks.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.mivevex.customer.R;
import com.pelnevel.core.image.ImageLoader;

import java.util.List;

/**
 * 我的病历里的症状图片（只显示）
 */
public class MyCaseSymptomGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> imgs;

	public MyCaseSymptomGridViewAdapter(Context context, List<String> imgs) {
		this.context = context;
		// The list is held as given and must not be null, because getCount reads its size.
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public Object getItem(int position) {
		return imgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_case_symptom_gridview, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_my_case_symptom_image);
		// message_image_default_icon is passed as the default image, and the url at this position
		// is loaded into the cell.
		ImageLoader.displayImage(R.mipmap.message_image_default_icon, imgs.get(position), imageView);
		return convertView;
	}
}
