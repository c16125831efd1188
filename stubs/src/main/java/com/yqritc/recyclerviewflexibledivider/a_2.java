// Stand-in for FlexibleDivider's HorizontalDividerItemDecoration under its shortened name (com.yqritc.recyclerviewflexibledivider.a_2): dividers between rows, with left/right margins
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class a_2 extends FlexibleDividerDecoration {

    /** Left (a) and right (b) margin of the divider of a position (MarginProvider). */
    public interface b {
        int a(int position, RecyclerView parent);

        int b(int position, RecyclerView parent);
    }

    private b marginProvider;

    @Override
    protected int leftMargin(int position, RecyclerView parent) {
        return marginProvider != null ? marginProvider.a(position, parent) : 0;
    }

    @Override
    protected int rightMargin(int position, RecyclerView parent) {
        return marginProvider != null ? marginProvider.b(position, parent) : 0;
    }

    /** Builder */
    public static class a_3 {
        private final a_2 mDecoration = new a_2();

        public a_3(Context context) {
        }

        public a_3 a(c provider) {
            mDecoration.sizeProvider = provider;
            return this;
        }

        public a_3 a(e provider) {
            mDecoration.drawableProvider = provider;
            return this;
        }

        public a_3 a(f provider) {
            mDecoration.visibilityProvider = provider;
            return this;
        }

        public a_3 a(b provider) {
            mDecoration.marginProvider = provider;
            return this;
        }

        /** build */
        public a_2 b() {
            return mDecoration;
        }
    }
}
