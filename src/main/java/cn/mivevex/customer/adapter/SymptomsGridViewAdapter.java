/*
 * Backs a grid of symptom images capped at maxCount: the image addresses come first, and while
 * there are fewer than maxCount of them one more cell offers adding a picture. The list is held by
 * reference, so the caller's changes show after notifyDataSetChanged.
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
 * 症状图片网格：先是已有的图片（地址），不到 maxCount 张时最后一格是“添加图片”
 */
public class SymptomsGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> imgs;
	private int maxCount;

	public SymptomsGridViewAdapter(Context context, List<String> imgs, int maxCount) {
		this.context = context;
		this.imgs = imgs;
		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		// Example with maxCount 9: 4 images give 5 cells, the last being the add cell; 9 images
		// give 9 cells and no add cell.
		return imgs.size() < maxCount ? imgs.size() + 1 : imgs.size();
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no data item, so null is returned for it.
		return position < imgs.size() ? imgs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_symptoms_gridview, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_symptoms_gridview_image);
		if (position < imgs.size()) {
			ImageLoader.displayImage(R.mipmap.message_image_default_icon, imgs.get(position), imageView);
		} else {
			imageView.setImageResource(R.mipmap.comment_add_pic);
		}
		return convertView;
	}
}
