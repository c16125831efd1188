/*
 * Backs a banner ViewPager with one centre-cropped ImageView per banner. The views are built up
 * front in setBanners and loaded through GlideImageLoader with a default placeholder. Each page
 * that is shown gets a BannerClickListener bound to its position, and that listener reads banners
 * and clickListener from this adapter.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.home.m.BannerListInfo;

import com.pelnevel.core.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * banner适配器
 */
public class BannerPagerAdapter extends PagerAdapter {
    private List<ImageView> imageViews = new ArrayList<>();
    private Context context;
    /**
     * Package-visible so BannerClickListener can read them. The list of views and this list stay
     * index-aligned.
     */
    List<BannerListInfo.BannerList> banners;
    View.OnClickListener clickListener;

    public BannerPagerAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setBanners(List<BannerListInfo.BannerList> banners) {
        // Null or empty input is ignored, which leaves the current banners and pages in place.
        if (null != banners && !banners.isEmpty()) {
            this.banners = banners;
            imageViews.clear();

            for (BannerListInfo.BannerList banner : this.banners) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImageLoader.loadImage(context, R.drawable.default_img, banner.picture, imageView);
                imageViews.add(imageView);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager drop and re-create all pages after
        // setBanners calls notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(imageViews.get(position));
        // A new listener object is set each time a page is instantiated, bound to that page's
        // index.
        imageViews.get(position).setOnClickListener(BannerClickListener.create(this, position));

        return imageViews.get(position);
    }
}
