/*
 * Builds the welcome guide pages only once, at construction, from three images. Each page but the
 * last uses the plain guide layout, and the last uses a layout with a start button. The button's
 * clicks go through GuideClickListener to clickListener, which setOnClickListener2 may set at any
 * time. The ViewPager then adds and removes these same views by position.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.mivevex.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面适配器
 */
public class GuidePagerAdapter extends PagerAdapter {

    private List<View> pageViews = new ArrayList<>();

    /**
     * The count and order of these drawables set the number and order of pages. The last entry
     * becomes the start-button page.
     */
    private int[] guideImages = new int[] {
            R.mipmap.guide_page_1,
            R.mipmap.guide_page_2,
            R.mipmap.guide_page_3
    };

    public View.OnClickListener clickListener;

    public GuidePagerAdapter(Context context) {
        initPages(context);
    }

    private void initPages(Context context) {
        for (int i = 0; i < guideImages.length; ++i) {
            // 最后一个
            if (guideImages.length - 1 == i) {
                View lastPage = LayoutInflater.from(context).inflate(R.layout.item_guide_last_page, null);
                ImageView imageView = ((ImageView) lastPage.findViewById(R.id.imageView));
                imageView.setImageResource(guideImages[i]);
                View startBtn = lastPage.findViewById(R.id.start_btn);
                startBtn.setOnClickListener(GuideClickListener.create(this));
                pageViews.add(lastPage);
                // Stops after the last page, which is also where the loop would end on its own.
                break;
            }

            View page = LayoutInflater.from(context).inflate(R.layout.item_guide, null);
            ((ImageView) page.findViewById(R.id.imageView)).setImageResource(guideImages[i]);
            pageViews.add(page);
        }
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position from the page list. The views there are the same objects
        // instantiateItem returned.
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    public void setOnClickListener2(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
