/*
 * Page transformer that leaves the outgoing page, at positions -1 to 0, sliding normally. It keeps
 * the incoming page, at 0 to 1, in place while fading and scaling it up.
 */
package cn.mivevex.core.widget.clipviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果：左边的页正常滑出，右边的页淡入并从 75% 放大到原大小
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        if (position < -1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else if (position <= 1) {
            page.setAlpha(1 - position);
            // Shifting the page by -position times its width cancels the pager's own slide, so the
            // incoming page appears to rise from behind.
            page.setTranslationX(pageWidth * -position);
            // Example: position 0.5 gives alpha 0.5 and scale 0.75 + 0.25 * 0.5 = 0.875; position
            // 1 gives 0.75.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            page.setAlpha(0);
        }
    }
}
