/*
 * Shows the guide pages in a ViewPager with a row of dot indicators, highlighting the dot of the
 * current page. initViews builds the adapter and one dot per page, then initPageListener hooks
 * both the adapter's click callback and page changes. A click through the adapter records that the
 * guide was seen and opens HomeActivity.
 */
package cn.mivevex.customer.module.auth.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.GuidePagerAdapter;
import cn.mivevex.customer.module.base.SimpleFragment;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.preference.AppPrefs;

import com.pelnevel.core.utils.ActivityUtils;

public class GuideFragment extends SimpleFragment {

    private GuidePagerAdapter adapter;

    @Bind(R.id.indicator_ll)
    LinearLayout mIndicatorLL;
    @Bind(R.id.view_page)
    ViewPager mViewPager;

    public GuideFragment() {
    }

    public static GuideFragment newInstance() {
        GuideFragment fragment = new GuideFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initViews() {
        // The adapter is kept in a field because the dot loop and initPageListener both read it
        // afterwards.
        mViewPager.setAdapter(adapter = new GuidePagerAdapter(getContext()));
        // Cleared first so running initViews again doesn't add a second set of dots.
        mIndicatorLL.removeAllViews();
        // One dot per page; only index 0 starts selected, matching the page the ViewPager shows
        // first.
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(i == 0 ? R.mipmap.indicator_guide_p : R.mipmap
                    .indicator_guide_n);
            // Each dot is tagged with its index, though nothing in this class reads the tag.
            imageView.setTag(i);
            mIndicatorLL.addView(imageView);
        }
        initPageListener();
    }

    private void initPageListener() {
        adapter.setOnClickListener2(GuideFragmentClickListener.create(this));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The guard skips the update if the selected position has no matching dot; for
                // example, with 3 dots, position 3 changes nothing.
                if (mIndicatorLL.getChildCount() > position)
                    for (int i = 0; i < mIndicatorLL.getChildCount(); i++) {
                        ImageView iv = (ImageView) mIndicatorLL.getChildAt(i);
                        iv.setImageResource(position == i ? R.mipmap.indicator_guide_p : R.mipmap
                                .indicator_guide_n);
                    }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    static void handleClick(GuideFragment fragment, View view) {
        // 记录引导页已看过，之后进入首页
        AppPrefs.putBoolean2("hasOpenedGuidePage", true);
        // The guide's own activity is not finished here; only HomeActivity is started.
        ActivityUtils.startActivity(fragment.context, HomeActivity.class);
    }

    @Override
    public boolean onBackPressed() {
        activity.finish();
        return true;
    }
}
