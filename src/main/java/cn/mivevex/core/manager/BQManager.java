/*
 * Builds an emoji picker panel. getBQView inflates the footer, then initBQVp reads the emoji
 * images and their Chinese and English names from array resources. It splits them into BQPage
 * grids held in a ViewPager and adds one indicator dot per page. Every page ends with a delete
 * cell, and taps reach OnClickEmojiListener as either an emoji or a delete. The pager, the dot row
 * and the current-page index are shared by the page listener and the adapter, so getBQView must be
 * called before they are used.
 */
package cn.mivevex.core.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.mivevex.core.R;
import com.melrotec.module.message.mode.BQMode;
import cn.mivevex.core.pager.HomeBasePager;
import com.pelnevel.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class  BQManager {


    private LinearLayout pointLayout;
    private int flag = 0;
    private ViewPager bQVp;
    private int emojiconRows = 3;
    private int emojiconColumns = 6;

    /**
     * Holds one BQPage per pager page; initBQVp fills it and BQAdapter reads it.
     */
    private List<HomeBasePager> BqPage;
    private RelativeLayout bQFootView;
    private int[] bQs;
    private String[] bQNamesCh;
    private String[] bQNamesEn;
    private Context mContext;
    private OnClickEmojiListener onClickEmojiListener;

    public BQManager(Context context, OnClickEmojiListener onClickEmojiListener) {
        this.mContext = context;
        this.onClickEmojiListener = onClickEmojiListener;
    }

    /**
     * Each call inflates a new footer and rebuilds all pages, replacing the fields that earlier
     * calls set.
     */
    public View getBQView() {
        bQFootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.communication_foot_view_biaoqing, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bQFootView.setLayoutParams(params);

        bQVp = (ViewPager) bQFootView.findViewById(R.id.biaoqing_vp);
        pointLayout = (LinearLayout) bQFootView.findViewById(R.id.biaoqing_point);
        initBQVp();
        return bQFootView;
    }

    private void initBQVp() {
        TypedArray array = mContext.getResources().obtainTypedArray(R.array.actions_images);
        bQs = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            bQs[i] = array.getResourceId(i, 0);
        }
        array.recycle();

        TypedArray array1 = mContext.getResources().obtainTypedArray(R.array.images_name_ch);
        bQNamesCh = new String[array1.length()];
        for (int i = 0; i < array1.length(); i++) {
            bQNamesCh[i] = array1.getString(i);
        }
        array1.recycle();

        TypedArray array2 = mContext.getResources().obtainTypedArray(R.array.images_name_en);
        bQNamesEn = new String[array2.length()];
        for (int i = 0; i < array2.length(); i++) {
            bQNamesEn[i] = array2.getString(i);
        }
        array2.recycle();

        // The three arrays are paired by index, so each name array needs at least as many entries
        // as actions_images.
        List<BQMode> emojiconList = getAllBQMode(bQs, bQNamesCh, bQNamesEn);
        // One cell of the 6x3 grid is kept for the delete button, leaving 17 emojis per page. With
        // 40 emojis, 40 % 17 = 6, so pageSize is 2 + 1 = 3 and the pages hold 17, 17 and 6 emojis.
        int itemSize = emojiconColumns * emojiconRows - 1;
        int totalSize = bQs.length;
        int pageSize;
        if (totalSize % itemSize == 0) {
            pageSize = totalSize / itemSize;
        } else {
            pageSize = totalSize / itemSize + 1;
        }
        BqPage = new ArrayList<HomeBasePager>();
        for (int i = 0; i < pageSize; i++) {
            List<BQMode> bQList = new ArrayList<BQMode>();
            // Only the last page takes the remainder up to totalSize; with zero emojis pageSize is
            // 0 and no page is built.
            if (i != pageSize - 1) {
                bQList.addAll(emojiconList.subList(i * itemSize, (i + 1) * itemSize));
            } else {
                bQList.addAll(emojiconList.subList(i * itemSize, totalSize));
            }
            // The delete cell is a BQMode with only its text set to the delete_expression string,
            // and any item with that text is treated as delete when tapped.
            BQMode emo = new BQMode();
            emo.setImgText(mContext.getResources().getString(R.string.delete_expression));
            bQList.add(emo);
            BQPage emojiconView = new BQPage(mContext, bQList);
            emojiconView.setOnBQClickCallback(new BQPage.OnBQClick() {
                @Override
                public void addEmoji(BQMode mode) {
                    if (!mode.getImgText().equals(mContext.getResources().getString(R.string.delete_expression)))
                        onClickEmojiListener.emojiListener(mode);
                    else
                        onClickEmojiListener.deleteExpression();
                }
            });
            BqPage.add(emojiconView);
        }

        for (int i = 0; i < BqPage.size(); i++) {
            ImageView point = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts 20dp to pixels with rounding; for example, density 2.0 gives 40.5, which is
            // cast to 40.
            params.rightMargin = (int) (20.0F * mContext.getResources().getDisplayMetrics().density + 0.5F);
            point.setLayoutParams(params);

            point.setBackgroundResource(R.drawable.menu_select_line);
            if (i == 0) {
                // A disabled dot marks the current page, and page 0 starts selected.
                point.setEnabled(false);
            }
            pointLayout.addView(point);
        }

        flag = 0;
        bQVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // flag holds the previously selected page, so its dot is re-enabled before the new
                // page's dot is disabled.
                pointLayout.getChildAt(flag).setEnabled(true);
                pointLayout.getChildAt(position).setEnabled(false);
                flag = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bQVp.setAdapter(new BQAdapter());
    }


    /**
     * Each page's root view is both the view added to the container and the key object returned,
     * so isViewFromObject can compare them by identity.
     */
    public class BQAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return BqPage.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(BqPage.get(position).getRootView(), 0);
            return BqPage.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


    public interface OnClickEmojiListener {
        public void deleteExpression();

        public void emojiListener(BQMode emojicon);
    }


    /**
     * 初始化表情model
     */
    private List<BQMode> getAllBQMode(int[] emojis, String[] emo, String[] emoj) {
        // Builds one BQMode per image id and takes its Chinese and English names from the same
        // index.
        List<BQMode> emojiconList = new ArrayList<BQMode>();
        for (int i = 0; i < emojis.length; ++i) {
            BQMode mode = new BQMode();
            mode.setImgId(emojis[i]);
            mode.setImgText(emo[i]);
            mode.setImgTextEn(emoj[i]);
            emojiconList.add(mode);
        }
        return emojiconList;
    }
}
