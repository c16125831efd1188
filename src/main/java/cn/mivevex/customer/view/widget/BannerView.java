package cn.mivevex.customer.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.FirstComeInfo;
import cn.mivevex.customer.view.WebViewActivity;

import com.pelnevel.core.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的 banner：每张图一页，可左右滑动。图片是网址，或 "drawable://资源id" 表示本地的图；
 * 有网址（url）的 banner 点了在网页里打开
 */
public class BannerView extends ViewPager {

	private static final String DRAWABLE_PREFIX = "drawable://";

	/**
	 * Holds its own copy of the caller's list, so adding to or removing from the caller's list
	 * later has no effect here.
	 */
	private final List<FirstComeInfo.BannerList> banners = new ArrayList<FirstComeInfo.BannerList>();

	public BannerView(Context context) {
		super(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBanner(List<FirstComeInfo.BannerList> list) {
		// A null list leaves the pager with no pages.
		banners.clear();
		if (list != null) {
			banners.addAll(list);
		}
		// Installing a new adapter makes the pager drop its old pages and build pages from the
		// refilled list.
		setAdapter(new BannerAdapter());
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final FirstComeInfo.BannerList banner = banners.get(position);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String picture = banner.getPicture();
			if (picture != null && picture.startsWith(DRAWABLE_PREFIX)) {
				imageView.setImageResource(Integer.parseInt(picture.substring(DRAWABLE_PREFIX.length())));
			} else {
				// Null pictures also end up here, with R.mipmap.default_banner passed as the first
				// argument.
				ImageUtils.displayNormalImg(R.mipmap.default_banner, picture, imageView);
			}
			// Banners without a url get no click listener.
			if (!TextUtils.isEmpty(banner.url)) {
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						WebViewActivity.start(getContext(), banner.url, banner.name, false);
					}
				});
			}
			// Under the PagerAdapter contract the page is added to the container here and removed
			// in destroyItem.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
