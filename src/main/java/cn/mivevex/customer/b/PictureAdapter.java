/*
 * Pages through pictures in a ViewPager: each page is one zoomable PhotoView that fills the
 * container and is loaded by ImageUtils.displayNormalImg from the list of addresses. Pages are
 * made on demand and removed when the pager drops them.
 */
package cn.mivevex.customer.b;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelnevel.core.util.ImageUtils;
import com.pelnevel.core.widget.photoview.PhotoView;

import java.util.List;

/**
 * 一页一张图片（可缩放）
 */
public class PictureAdapter extends PagerAdapter {

    private Context context;
    /**
     * Held by reference, so removing an address from the caller's list and then calling
     * notifyDataSetChanged updates the pages.
     */
    private List<String> pictures;

    public PictureAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        ImageUtils.displayNormalImg(pictures.get(position), photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 删掉图片后各页重新生成
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged;
        // after picture 2 of 4 is removed, the later pictures move down instead of stale pages
        // remaining.
        return POSITION_NONE;
    }
}
