/*
 * Builds the emoji keyboard. It reads the image, Chinese-name and English-name resource arrays and
 * zips them into BQMode items. It then splits the items into ExpressionPage grids of 3 rows by 6
 * columns and installs those pages in the given ViewPager. The last cell of each page is a delete
 * item, and a tap on a page is routed to OnEmojiActionListener as either an emoji click or a
 * delete click. A row of indicator images, one per page, tracks the selected page through
 * currentPage.
 */
package com.melrotec.module.message.expression;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnevel.core.utils.DisplayUtils;
import com.melrotec.module.message.R;
import com.melrotec.module.message.mode.BQMode;
import com.melrotec.module.message.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPager {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Index of the page whose indicator is currently disabled; it must stay in step with
     * indicatorLayout's children.
     */
    private int currentPage = 0;

    private int rows = 3;
    private int columns = 6;

    private int[] imageIds;
    private String[] chineseNames;
    private String[] englishNames;

    private Context context;
    private List<BaseView> pages;
    private OnEmojiActionListener listener;

    public ExpressionPager(Context context, ViewPager viewPager, LinearLayout indicatorLayout, OnEmojiActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.viewPager = viewPager;
        this.indicatorLayout = indicatorLayout;
        initPages();
    }

    private void initPages() {
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.actions_images);
        imageIds = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            int id = typedArray.getResourceId(i, 0);
            imageIds[i] = id;
        }
        typedArray.recycle();

        TypedArray typedArray2 = context.getResources().obtainTypedArray(R.array.images_name_ch);
        chineseNames = new String[typedArray2.length()];
        for (int i = 0; i < typedArray2.length(); i++) {
            String name = typedArray2.getString(i);
            chineseNames[i] = name;
        }
        typedArray2.recycle();

        TypedArray typedArray3 = context.getResources().obtainTypedArray(R.array.images_name_en);
        englishNames = new String[typedArray3.length()];
        for (int i = 0; i < typedArray3.length(); i++) {
            String name = typedArray3.getString(i);
            englishNames[i] = name;
        }
        typedArray3.recycle();

        // Both name arrays must be at least as long as the image array, because buildModes reads
        // them at each image index.
        List<BQMode> emojis = buildModes(imageIds, chineseNames, englishNames);

        // one slot per page is reserved for the delete button
        int totalpage;
        // With 3 rows and 6 columns a page has 18 cells: 17 emojis plus the delete item. For 40
        // emojis, 40 % 17 = 6, so there are 40 / 17 + 1 = 3 pages. An empty list gives 0 pages and
        // no indicators.
        int onePageSize = columns * rows - 1;
        if (emojis.size() % (onePageSize) == 0) {
            totalpage = emojis.size() / (onePageSize);
        } else {
            totalpage = emojis.size() / (onePageSize) + 1;
        }

        pages = new ArrayList<BaseView>();

        for (int i = 0; i < totalpage; i++) {
            List<BQMode> subList = new ArrayList<BQMode>();

            // Every page except the last takes a full slice of 17; the last takes what remains,
            // for example indices 34 to 40 for the 6 left over from 40.
            if (i != totalpage - 1) {
                subList.addAll(emojis.subList(i * (onePageSize), (i + 1) * (onePageSize)));
            } else {
                subList.addAll(emojis.subList(i * (onePageSize), emojis.size()));
            }
            // The delete item has only its text set, so both the page and the listener below tell
            // it apart from real emojis by that text.
            BQMode delete = new BQMode();
            delete.setImgText(context.getResources().getString(R.string.delete_expression));
            subList.add(delete);

            ExpressionPage page = new ExpressionPage(context, subList);
            page.setListener(new ExpressionPage.EmojiSelectedListener() {
                @Override
                public void onEmojiSelected(BQMode emoji) {
                    // An emoji whose Chinese name equals the delete text is also routed to
                    // onDeleteClick.
                    if (!emoji.getImgText().equals(context.getResources().getString(R.string.delete_expression))) {
                        listener.onEmojiClick(emoji);
                    } else {
                        listener.onDeleteClick();
                    }
                }
            });
            pages.add(page);
        }

        for (int i = 0; i < pages.size(); i++) {
            ImageView indicator = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DisplayUtils.dp2px(context, 20.0F);
            indicator.setLayoutParams(layoutParams);
            indicator.setBackgroundResource(R.drawable.menu_select_line);
            // The first indicator starts disabled to mark page 0, which matches the initial value
            // of currentPage.
            if (i == 0) {
                indicator.setEnabled(false);
            }
            indicatorLayout.addView(indicator);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The previous page's indicator is re-enabled before the new one is disabled, and
                // only then is the new index recorded. If currentPage were updated first, the old
                // indicator would stay disabled.
                indicatorLayout.getChildAt(currentPage).setEnabled(true);
                indicatorLayout.getChildAt(arg0).setEnabled(false);
                currentPage = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        viewPager.setAdapter(new ExpressionPagerAdapter());
    }

    public class ExpressionPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(final View arg0, final Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key object, which is why isViewFromObject
            // compares by identity and destroyItem can cast the object back to a View.
            container.addView(pages.get(position).getView2(), 0);
            return pages.get(position).getView2();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    private List<BQMode> buildModes(int[] imgIds, String[] chineseNames, String[] englishNames) {
        List<BQMode> list = new ArrayList<>();
        for (int i = 0; i < imgIds.length; i++) {
            BQMode mode = new BQMode();
            mode.setImgId(imgIds[i]);
            mode.setImgText(chineseNames[i]);
            mode.setImgTextEn(englishNames[i]);
            list.add(mode);
        }
        return list;
    }

    public interface OnEmojiActionListener {
        void onEmojiClick(BQMode mode);
        void onDeleteClick();
    }

}
