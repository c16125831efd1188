/*
 * Shows local image files in a GridView and loads the actual bitmaps only for visible cells, both
 * on first display and whenever scrolling comes to rest. getView only tags each ImageView with its
 * path. loadImage later finds those views by tag inside the grid and hands them to ImageUtils.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.mivevex.customer.R;
import com.pelnevel.core.util.ImageUtils;

import java.util.List;

/**
 * 图片适配器
 */
public class PictureGridViewAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener {

    private List<String> data;
    private LayoutInflater inflater;
    private Context context;
    private GridView mGridView;
    private int mfirst, mcount;
    private boolean isFirstIn = true;

    public static class ViewHolder {

        public ImageView myImageView;
    }

    public PictureGridViewAdapter(Context context, GridView gridView,
            List<String> data) {
        this.mGridView = gridView;
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // setOnScrollListener replaces any listener already on the grid, so this adapter becomes
        // its only scroll listener.
        mGridView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        String path = "file:/" + data.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.photo_gridview_item, null);
            holder = new ViewHolder();
            holder.myImageView = (ImageView) convertView
                    .findViewById(R.id.photo_gridview_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled cell is reset to the placeholder so it doesn't show its previous
            // position's image until loadImage reaches it.
            holder.myImageView.setImageResource(R.mipmap.message_image_default_icon);
        }
        holder.myImageView.setTag(path);
        return convertView;
    }
    
    private void loadImage(int start, int count) {
        for (int i = start; i < start + count; i++) {
            // The path must be built exactly as in getView, because findViewWithTag matches on
            // that string with equals. Example: start 6 with count 9 loads positions 6 through 14.
            String path = "file:/" + getItem(i);
            ImageView imageView = (ImageView) mGridView.findViewWithTag(path);
            if (imageView != null) {
                ImageUtils.displayNormalImgLocation(R.mipmap.message_image_default_icon, path, imageView);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loadImage(mfirst, mcount);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        mfirst = firstVisibleItem;
        mcount = visibleItemCount;
        // No idle state arrives before the user scrolls, so the first onScroll with visible cells
        // loads them directly. isFirstIn stops this from repeating on every later scroll event.
        if (isFirstIn && visibleItemCount > 0) {
            loadImage(firstVisibleItem, visibleItemCount);
            isFirstIn = false;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Reset so that the next onScroll after a data change loads the new visible images.
        isFirstIn = true;
        super.notifyDataSetChanged();
    }
}
