/*
 * Runs the first-launch guide: four full-screen pages in a ViewPager, with a row of dots marking
 * the current one. The last page carries a button that opens the code-login screen, stores
 * isFirstStart as false in preferences and finishes. initViews also asks MPermissions for storage,
 * phone-state and coarse-location permissions under request code 115, and the results come back
 * through the annotated methods.
 */
package cn.mivevex.customer.view;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.view.authentication.v.LoginWithCodeActivity;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    @ViewInject(R.id.activity_guide_viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.play_now)
    private ImageView playNowButton;

    @ViewInject(R.id.activity_guide_pointgroup)
    private LinearLayout pointGroup;

    private LayoutInflater inflater;

    /**
     * The four page views in display order. The adapter, the dot count and the last-page check all
     * read its size.
     */
    private List<View> pages;

    /**
     * Pager position whose dot is currently disabled, so onPageSelected knows which dot to enable
     * again.
     */
    private int currentPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews() {
        inflater = LayoutInflater.from(this);

        pages = new ArrayList<View>();
        ImageView pageOne = (ImageView) inflater.inflate(R.layout.guide_page_one, null);
        pageOne.setBackgroundResource(R.mipmap.guide_page_one);
        pages.add(pageOne);
        ImageView pageTwo = (ImageView) inflater.inflate(R.layout.guide_page_one, null);
        pageTwo.setBackgroundResource(R.mipmap.guide_page_two);
        pages.add(pageTwo);
        ImageView pageThree = (ImageView) inflater.inflate(R.layout.guide_page_one, null);
        pageThree.setBackgroundResource(R.mipmap.guide_page_three);
        pages.add(pageThree);
        // The fourth page uses a different layout that holds both the image and the play_now
        // button.
        View pageFour = inflater.inflate(R.layout.guide_page_five, null);
        ImageView pageFourIv = (ImageView) pageFour.findViewById(R.id.iv);
        pageFourIv.setBackgroundResource(R.mipmap.guide_page_four);
        pages.add(pageFour);

        initPoints();

        // The button is taken from the fourth page's own view, so the listener is set on the
        // instance the pager shows.
        playNowButton = (ImageView) pageFour.findViewById(R.id.play_now);
        playNowButton.setOnClickListener(this);

        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Permissions are requested directly only when MPermissions reports that no rationale is
        // needed for storage. The rationale path in showPermissionRationale shows a toast and then
        // requests the same three permissions.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 115)) {
            MPermissions.requestPermissions(GuideActivity.this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        }

    }

    /**
     * 初始化引导圆点
     */
    private void initPoints() {
        for (int i = 0; i < pages.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each dot gets a 20 dp right margin. The disabled state marks the current page, so
            // only dot 0 starts disabled.
            layoutParams.rightMargin = StringUtils.dpToPx(this, 20);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(R.drawable.selector_ad_point_bg);
            if (i == 0) {
                imageView.setEnabled(false);
            }
            pointGroup.addView(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_now) {
            startActivity(new Intent(this, LoginWithCodeActivity.class));
            PreferenceUtils.putBoolean(getApplicationContext(),
                    "isFirstStart", false);
            finish();
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ViewPager viewPager = ((ViewPager) view);
            viewPager.removeView(pages.get(position));
        }

        /**
         * Adds the stored page view and returns that same view as the key; isViewFromObject
         * matches it by identity.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The dots are hidden on the last page. isShown is then false, so the dot states are left
        // alone while currentPosition still moves to the last index. For example, going 2 → 3 → 2
        // disables dot 2 again and enables dot 3, which leaves dot 2 as the marked one.
        if (position == pages.size() - 1) {
            pointGroup.setVisibility(View.INVISIBLE);
        } else {
            pointGroup.setVisibility(View.VISIBLE);
        }
        // isShown also needs every ancestor to be visible, not only pointGroup.
        if (pointGroup.isShown()) {
            pointGroup.getChildAt(position).setEnabled(false);
            pointGroup.getChildAt(currentPosition).setEnabled(true);
        }
        currentPosition = position;
    }

    @PermissionGrant(115)
    public void onPermissionGranted() {
    }

    @PermissionDenied(115)
    public void onPermissionDenied() {
    }

    @ShowRequestPermissionRationale(115)
    public void showPermissionRationale() {
        ToastUtils.showRes(this, R.string.request_permission_jg);
        MPermissions.requestPermissions(GuideActivity.this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
