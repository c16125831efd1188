/*
 * Backs a picture grid where the first cells are the chosen image addresses and one extra last
 * cell is the add-picture button; getCount adds that cell, and getView tells the two kinds apart
 * by comparing the position with the list size.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import com.pelnevel.core.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：先是已选的图片（地址），最后一格是“添加图片”
 */
public class PictureGridAdapter extends AbstractAdapter<String> {

    public PictureGridAdapter(Context context, List<String> list) {
        super(context, list);
    }

    /**
     * Creates an empty list when none was given, so getCount and getView never read a null list;
     * callers get the adapter's own list.
     */
    public List<String> getAllData() {
        if (mList == null) {
            mList = new ArrayList<String>();
        }
        return mList;
    }

    @Override
    public int getCount() {
        // Example: 3 images give 4 cells, indexes 0 to 2 being images and 3 the add cell; an empty
        // list still gives 1 cell.
        return getAllData().size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_picture_grid, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgV_picture);
        if (position < getAllData().size()) {
            ImageLoader.displayImage(R.mipmap.message_image_default_icon, getAllData().get(position), imageView);
        } else {
            imageView.setImageResource(R.mipmap.comment_add_pic);
        }
        return convertView;
    }
}
