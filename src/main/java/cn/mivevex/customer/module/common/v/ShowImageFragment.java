/*
 * Full-screen image viewer: the factories store a list of image URLs and a start index in the
 * arguments, and initViews reads them back and hands the list to a ViewPager adapter. The adapter
 * builds one PhotoView per URL up front and loads each through Glide, and a tap on any photo pops
 * this fragment. The pager jumps to the stored index only when it falls inside the page count.
 */
package cn.mivevex.customer.module.common.v;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.SimpleFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelnevel.core.widget.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShowImageFragment extends SimpleFragment {

    @Bind(R.id.view_page)
    ViewPager mViewPager;

    private List<String> images = new ArrayList<>();

    /**
     * Wraps one URL in a one-element list so every factory shares the same argument layout.
     */
    public static ShowImageFragment newInstance(String image) {
        return newInstance(new ArrayList<>(Arrays.asList(image)));
    }

    public static ShowImageFragment newInstance(ArrayList<String> imageList) {
        return newInstance(imageList, 0);
    }

    /**
     * The list goes in as Serializable, which ArrayList is; showPosition is not checked here but
     * in initViews.
     */
    public static ShowImageFragment newInstance(ArrayList<String> imageList, int showPosition) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("imageListKey", imageList);
        bundle.putInt("IMAGE_LIST_SHOW_POSITION", showPosition);
        ShowImageFragment fragment = new ShowImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_image;
    }

    @Override
    protected void initViews() {
        // Arguments must be present, so the fragment has to come from one of the newInstance
        // methods.
        images = (List<String>) getArguments().getSerializable("imageListKey");
        int position = getArguments().getInt("IMAGE_LIST_SHOW_POSITION", 0);
        mViewPager.setAdapter(new ImagePagerAdapter(images));
        // Out-of-range starts are ignored: with 3 images, position 3 or -1 leaves the pager on
        // page 0, while position 2 shows the last page.
        if (mViewPager.getAdapter().getCount() > position && position >= 0) {
            mViewPager.setCurrentItem(position);
        }
    }


    class ImagePagerAdapter extends PagerAdapter {

        private List<View> views = new ArrayList<>();

        public ImagePagerAdapter(List<String> imagePahts) {
            loadImages(imagePahts);
        }

        /**
         * Appends one view per path to the existing list; a null or empty list instead clears
         * every view, so the pager shows no pages.
         */
        public void loadImages(List<String> imagePahts) {
            if (imagePahts != null && !imagePahts.isEmpty()) {
                for (String path : imagePahts) {
                    views.add(createPhotoView(path));
                }
                notifyDataSetChanged();
            } else {
                views.clear();
                notifyDataSetChanged();
            }
        }

        private View createPhotoView(String url) {
            PhotoView photoView = new PhotoView(getContext());
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.setBackgroundColor(0xff000000);
            // A tap anywhere on the photo closes this fragment through pop.
            photoView.setOnPhotoTapListener((view, x, y) -> pop());
            // Loads tied to the hosting activity, caches both source and result on disk and skips
            // the fade-in.
            Glide.with(activity)
                    .load(url)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(photoView);
            return photoView;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so key object and view are the same
            // reference.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views live in the list and are never recreated, so the same instance is removed here
            // and added back in instantiateItem when the page returns.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
