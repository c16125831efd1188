/*
 * Shows the chosen pictures in a grid, followed by one cell with the add-picture icon.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import com.pelnevel.core.util.ImageUtils;

import java.util.List;

/**
 * 选中的图片，最后一格为添加图片
 */
public class ImagePickerAdapter extends AbstractAdapter<String> {

    public ImagePickerAdapter(Context context, List<String> pictures) {
        super(context, pictures);
    }

    @Override
    public int getCount() {
        // The count is one more than the pictures. For example, three urls give four cells and
        // index 3 is the add cell; an empty list gives only the add cell.
        return super.getCount() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.photo_gridview_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.photo_gridview_image);
        // Only the last cell shows the add icon; every other index is below the list size and
        // loads that url with a default icon.
        if (position == getCount() - 1) {
            imageView.setImageResource(R.mipmap.comment_add_pic);
        } else {
            ImageUtils.displayNormalImg(R.mipmap.message_image_default_icon, mList.get(position), imageView);
        }
        return convertView;
    }
}
